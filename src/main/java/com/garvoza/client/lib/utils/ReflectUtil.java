package com.garvoza.client.lib.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtil {

    /**
     * Creates an instance of the i-th type argument of o's generic superclass, e.g. the presenter
     * (0) or model (1) of an MVPActivity subclass. The class needs a public no-arg constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            Type type = ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[i];
            return ((Class<T>) type).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create type argument " + i + " of " + o.getClass(), e);
        }
    }
}
