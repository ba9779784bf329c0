/*
 * Caches reflection lookups for classes, public constructors, public or declared methods, and
 * public fields in static maps, so repeated lookups skip the reflective search. Each finder builds
 * a string key and returns the cached object if there is one. Otherwise it does the lookup and
 * stores the result. A failed lookup throws before anything is stored, so it is repeated on every
 * call.
 */
package com.melnovio.theme.personalized.home;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class ClassResolver {
    private static final Map<String, Class<?>> classes;
    private static final Map<String, Constructor<?>> constructors;
    private static final Map<String, Method> methods;
    private static final Map<String, Field> fields = new HashMap();

    static {
        classes = new HashMap();
        constructors = new HashMap();
        methods = new HashMap();
    }

    public static Class<?> findClass(String name) throws ClassNotFoundException {
        Class<?> clazz = classes.get(name);
        if (clazz == null) {
            clazz = Class.forName(name);
            classes.put(name, clazz);
        }
        return clazz;
    }

    public static Constructor<?> findConstructor(Class<?> clazz, Class<?>... parameterTypes) throws NoSuchMethodException {
        // The key is the class name plus the parameter types: findConstructor(StringBuilder.class,
        // int.class) gives "java.lang.StringBuilder#[int]", and a no-argument constructor gives a
        // key ending in "#[]".
        String key = clazz.getName() + "#" + Arrays.deepToString(parameterTypes);
        Constructor<?> constructor = constructors.get(key);
        if (constructor == null) {
            constructor = clazz.getConstructor(parameterTypes);
            constructors.put(key, constructor);
        }
        return constructor;
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        String key = clazz.getName() + "#" + name + "#" + Arrays.deepToString(parameterTypes);
        Method method = methods.get(key);
        if (method == null) {
            method = clazz.getMethod(name, parameterTypes);
            methods.put(key, method);
        }
        return method;
    }

    public static Method findDeclaredMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        // The "#declared" suffix keeps declared lookups apart from findMethod's public lookups in
        // the shared methods map, since the two can find different methods for the same name and
        // types.
        String key = clazz.getName() + "#" + name + "#" + Arrays.deepToString(parameterTypes) + "#declared";
        Method method = methods.get(key);
        if (method == null) {
            method = clazz.getDeclaredMethod(name, parameterTypes);
            methods.put(key, method);
        }
        return method;
    }

    public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        String key = clazz.getName() + "#" + name;
        Field field = fields.get(key);
        if (field == null) {
            field = clazz.getField(name);
            fields.put(key, field);
        }
        return field;
    }
}
