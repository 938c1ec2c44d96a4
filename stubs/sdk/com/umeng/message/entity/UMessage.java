/*
 * Stand-in for Umeng's UMessage (see com.umeng.message.PushAgent): only the custom payload is read.
 */
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    @Override
    public String toString() {
        return "UMessage{custom=" + custom + "}";
    }
}
