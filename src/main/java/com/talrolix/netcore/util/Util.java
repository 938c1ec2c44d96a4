package com.talrolix.netcore.util;

import java.io.Closeable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * 工具方法
 */
public class Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static boolean checkNull(Object object) {
        return object == null;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * The type argument with which the instance's class, or a superclass, implements the generic
     * interface, e.g. String for a class implementing ICallback<String>; Object when it is not
     * given there.
     */
    public static Type type(Class<?> genericInterface, Object instance) {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Type type : clazz.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == genericInterface) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    return argument instanceof Class || argument instanceof ParameterizedType ? argument : Object.class;
                }
            }
        }
        return Object.class;
    }
}
