package com.melnovio.theme.personalized.home;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills a bean from a JSON text: each field takes the value under its own name; nested objects and
 * lists of objects become beans of the field's type. Keys the bean lacks are skipped.
 */
public final class JsonParser {

    /**
     * Returns null when the text is not a JSON object or the bean cannot be filled.
     */
    public <T> T parse(String json, Class<T> type) {
        try {
            return type.cast(toBean(new JSONObject(json), type));
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    private static Object toBean(JSONObject json, Class<?> type) throws Exception {
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName()) || json.isNull(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            field.set(bean, toValue(json.get(field.getName()), field.getType(), field.getGenericType()));
        }
        return bean;
    }

    private static Object toValue(Object value, Class<?> type, Type genericType) throws Exception {
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return (Boolean) value;
        } else if (type == String.class) {
            return String.valueOf(value);
        } else if (List.class.isAssignableFrom(type)) {
            Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i), (Class<?>) itemType, itemType));
            }
            return list;
        }
        return toBean((JSONObject) value, type);
    }
}
