/*
 * Kinds of route target, each with an id and a class name used for lookup.
 */
package com.garrora.talrolix.drouter.model;

public enum RouterType {

    ACTIVITY(0, "android.app.Activity"),
    FRAGMENT(1, "android.app.Fragment"),
    UNKNOWN(-1, "Unknown route type");

    int id;
    String className;

    RouterType(int id, String className) {
        this.id = id;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Matches the exact class name; null, androidx names or anything else gives UNKNOWN.
     */
    public static RouterType parse(String name) {
        for (RouterType routerType : values()) {
            if (routerType.getClassName().equals(name)) {
                return routerType;
            }
        }
        return UNKNOWN;
    }
}
