/*
 * A HashMap from each key to a list of values. addValue appends to the key's list, creating the
 * list on first use, and returns the list's new size, e.g. 1 for a new key and 2 for its second
 * value.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MultiValueMap<K, V> extends HashMap<K, List<V>> {

    public final int addValue(K key, V value) {
        List<V> valueArray = get(key);
        if (valueArray == null) {
            valueArray = new ArrayList<>();
            valueArray.add(value);
            put(key, valueArray);
        } else {
            valueArray.add(value);
        }
        return valueArray.size();
    }

    @Override
    public final Object clone() {
        @SuppressWarnings("unchecked")
        final MultiValueMap<K, V> newMap = new MultiValueMap<>(size());
        for (Map.Entry<K, List<V>> e : this.entrySet()) {
            final List<V> oldValue = e.getValue();
            newMap.put(e.getKey(), new ArrayList<>(oldValue));
        }
        return newMap;
    }

    private MultiValueMap(int capacity) {
        super(capacity);
    }

    public MultiValueMap() {
    }
}
