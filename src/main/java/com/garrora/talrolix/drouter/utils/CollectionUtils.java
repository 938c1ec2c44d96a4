/*
 * Treats a null collection and an empty one alike as empty.
 */
package com.garrora.talrolix.drouter.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection collection){
        return null == collection ||  collection.isEmpty();
    }
}
