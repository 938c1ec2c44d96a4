/*
 * Orders interceptors so that higher priority values come first: given priorities 5 and 2, the 5
 * sorts ahead.
 */
package com.garrora.talrolix.drouter.utils;

import com.garrora.talrolix.drouter.interceptor.AbstractIntercept;

import java.util.Comparator;

public class InterceptCompare implements Comparator<AbstractIntercept> {

    @Override
    public int compare(AbstractIntercept o1, AbstractIntercept o2) {
        return o2.priority() - o1.priority();
    }
}
