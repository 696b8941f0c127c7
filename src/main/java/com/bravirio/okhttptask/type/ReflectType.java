/*
 * Returns the first type argument that a class passes to its direct superclass; for example, a
 * subclass of Base<String> yields String.
 */
package com.bravirio.okhttptask.type;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 形式参数类型
 */
public class ReflectType {
    public static Type getClazzGenericType(Class clz) {
        Type type = clz.getGenericSuperclass();

        // A plain Class means the superclass was extended raw or is Object, so there is no
        // argument to read.
        if (type instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType p = (ParameterizedType) type;
            if (p.getActualTypeArguments() == null || p.getActualTypeArguments().length == 0) {
                throw new NullPointerException(clz.getSimpleName() + " not has any generic type");
            }
            return p.getActualTypeArguments()[0];
        }
    }
}
