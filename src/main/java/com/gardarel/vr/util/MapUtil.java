package com.gardarel.vr.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a request bean into form fields: one entry per instance field (its own and inherited),
 * keyed by the field name. Static, transient and null fields are left out.
 */
public class MapUtil {

    public static Map<String, Object> toMap(Object bean) throws IllegalAccessException {
        Map<String, Object> map = new LinkedHashMap<>();
        if (bean == null) {
            return map;
        }
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(bean);
                if (value != null) {
                    map.put(field.getName(), value);
                }
            }
        }
        return map;
    }
}
