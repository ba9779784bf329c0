/*
 * Map built on BaseMap's storage, where keys and values sit interleaved in mArray and mSize counts
 * the pairs. The java.util.Map views (entrySet, keySet and values) come from one lazily created
 * MapCollections adapter. Its hooks read and write that array directly or call BaseMap's
 * indexOfKey, put, removeAt and clear, so edits made through a view change this map.
 */
package com.melnovio.theme.personalized.home;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class StringMap<K, V> extends BaseMap<K, V> implements Map<K, V> {

    public StringMap() {
    }

    public StringMap(int capacity) {
        super(capacity);
    }

    public StringMap(BaseMap map) {
        super(map);
    }

    /**
     * Created on the first view request and then reused. The view objects themselves are cached on
     * it as well.
     */
    MapCollections<K, V> collections;

    private MapCollections<K, V> getCollection() {
        if (collections == null) {
            collections = new MapCollections<K, V>() {

                @Override
                protected final int colGetSize() {
                    return mSize;
                }

                @Override
                protected final Object colGetEntry(int index, int offset) {
                    // Pair i keeps its key at 2*i and its value at 2*i+1, so offset 0 picks the
                    // key and offset 1 the value. For example, index 3 with offset 1 reads
                    // mArray[7].
                    return mArray[(index << 1) + offset];
                }

                @Override
                protected final int colIndexOfKey(Object key) {
                    return indexOfKey(key);
                }

                @Override
                protected final int colIndexOfValue(Object value) {
                    return indexOfValue(value);
                }

                @Override
                protected final Map<K, V> colGetMap() {
                    return StringMap.this;
                }

                @Override
                protected final void colPut(K key, V value) {
                    put(key, value);
                }

                @Override
                protected final V colSetValue(int index, V value) {
                    // Only the value slot is overwritten, so the key and its position stay the
                    // same. The previous value is returned.
                    int vIndex = (index << 1) + 1;
                    V old = (V) mArray[vIndex];
                    mArray[vIndex] = value;
                    return old;
                }

                @Override
                protected final void colRemoveAt(int index) {
                    removeAt(index);
                }

                @Override
                protected final void colClear() {
                    clear();
                }
            };
        }
        return collections;
    }


    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Capacity is reserved once for the case where every incoming key is new, instead of
        // resizing on each put. Duplicate keys just leave spare room.
        ensureCapacity(mSize + map.size());
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        MapCollections<K, V> mapCollections = getCollection();
        // entrySet and values both store their view on the shared adapter, so repeated calls
        // return the same object.
        if (mapCollections.mEntrySet == null) {
            mapCollections.mEntrySet = mapCollections.new EntrySet();
        }
        return mapCollections.mEntrySet;
    }

    @Override
    public Set<K> keySet() {
        return getCollection().getKeySet();
    }


    @Override
    public Collection<V> values() {
        MapCollections<K, V> mapCollections = getCollection();
        if (mapCollections.mValues == null) {
            mapCollections.mValues = mapCollections.new ValuesCollection();
        }
        return mapCollections.mValues;
    }
}
