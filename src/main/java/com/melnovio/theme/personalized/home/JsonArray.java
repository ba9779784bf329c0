package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

/** A JSON array built item by item; toString gives its JSON text. */
public final class JsonArray {
    private final List<Object> items = new ArrayList<>();

    public void add(Object item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Object item : items) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(EventParams.toJson(item));
        }
        return sb.append(']').toString();
    }
}
