package com.melnovio.theme.personalized.home;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings kept in a preference as a JSON array.
 */
public final class ListJsonHelper {
    private ListJsonHelper() {
    }

    /** The strings of a JSON array; an unreadable value gives an empty list. */
    public static List<String> fromJson(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return list;
    }

    public static String toJson(List<String> list) {
        return new JSONArray(list).toString();
    }
}
