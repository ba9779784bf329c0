/*
 * Caches reflective method lookups in a static map keyed by class name, method name and parameter
 * types, so repeated lookups skip getDeclaredMethod.
 */
package com.melnovio.theme.personalized.home;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class ReflectionCache {

    private static final Map<String, Class<?>> classCache = new HashMap<>();
    private static final Map<String, Constructor<?>> constructorCache = new HashMap<>();
    private static final Map<String, Method> methodCache = new HashMap<>();
    private static final Map<String, Field> fieldCache = new HashMap<>();

    public static Method getMethod(Class<?> clazz, String name, Class<?>... types) throws NoSuchMethodException {
        // deepToString separates overloads. A lookup with no parameters produces a key ending in
        // "#[]".
        final String key = clazz.getName() + "#" + name + "#" + Arrays.deepToString(types);

        Method method = methodCache.get(key);

        if (method == null) {
            // A failed lookup throws before anything is cached, so it is tried again on the next
            // call.
            method = clazz.getDeclaredMethod(name, types);
            methodCache.put(key, method);
        }

        return method;
    }
}
