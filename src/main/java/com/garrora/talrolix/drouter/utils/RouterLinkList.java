/*
 * A LinkedList whose subclasses must implement handle, taking arguments of types E and M.
 */
package com.garrora.talrolix.drouter.utils;

import java.util.LinkedList;

public abstract class RouterLinkList<T,E,M> extends LinkedList<T> {

    abstract public   void handle(E url,M setting);
}
