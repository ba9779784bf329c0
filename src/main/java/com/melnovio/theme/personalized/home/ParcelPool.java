/*
 * Keeps reusable records of indexed values, plus a pool of them sorted by capacity. obtain hands
 * out the smallest pooled record with enough capacity, or allocates a new one. The write methods
 * store a type code and a value per index, and replayTo sends the stored values to another
 * ValueSink in index order. recycle returns the record to the pool, and the pool map is guarded by
 * locking on itself.
 */
package com.melnovio.theme.personalized.home;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class ParcelPool implements ValueSink, Replayable {

    public static ParcelPool obtain(String key, int capacity) {
        synchronized (pool) {
            // ceilingEntry picks the smallest capacity not below the request. Asking for 8 with 5,
            // 10 and 20 pooled takes the 10, and size is set to 8.
            Map.Entry<Integer, ParcelPool> entry = pool.ceilingEntry(capacity);
            if (entry != null) {
                pool.remove(entry.getKey());
                ParcelPool parcelPool = entry.getValue();
                parcelPool.init(key, capacity);
                return parcelPool;
            }
        }
        // A new record is allocated outside the lock, once no pooled record fits.
        ParcelPool parcelPool = new ParcelPool(capacity);
        parcelPool.init(key, capacity);
        return parcelPool;
    }

    static final TreeMap<Integer, ParcelPool> pool = new TreeMap<>();

    private ParcelPool(int capacity) {
        this.capacity = capacity;
        // Arrays have capacity + 1 slots because replayTo reads indexes from 1 up to size.
        types = new int[capacity + 1];
        longValues = new long[capacity + 1];
        doubleValues = new double[capacity + 1];
        stringValues = new String[capacity + 1];
        bytesValues = new byte[capacity + 1][];
    }

    /**
     * Only key and size are reset; the arrays keep earlier values until they are written over.
     */
    private void init(String key, int size) {
        this.key = key;
        this.size = size;
    }

    // Returns this instance to the pool; once the pool grows past 15 entries the largest are dropped.
    public void recycle() {
        synchronized (pool) {
            // The pool is keyed by capacity, so recycling a record whose capacity is already
            // present replaces the pooled one.
            pool.put(capacity, this);
            final int poolSize = 15;
            final int retain = 10;
            if (pool.size() > poolSize) {
                // With 16 entries, for example, 6 are removed starting from the largest capacity,
                // leaving 10.
                int removeCount = pool.size() - retain;
                for (Iterator<Integer> iterator = pool.descendingKeySet().iterator(); iterator.hasNext() && removeCount > 0; removeCount--) {
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }

    final int capacity;
    int size;
    public final int[] types;
    final long[] longValues;
    final double[] doubleValues;
    final String[] stringValues;
    final byte[][] bytesValues;

    @Override
    public String getKey() {
        return this.key;
    }

    private volatile String key;

    // Type codes: 1 empty, 2 long, 3 double, 4 string, 5 bytes.
    @Override
    public void replayTo(ValueSink output) {
        for (int i = 1; i <= size; i++) {
            switch (types[i]) {
                case 1:
                    output.write(i);
                    break;
                case 2:
                    output.write(i, longValues[i]);
                    break;
                case 3:
                    output.write(i, doubleValues[i]);
                    break;
                case 4:
                    output.write(i, stringValues[i]);
                    break;
                case 5:
                    output.write(i, bytesValues[i]);
                    break;
                // Code 0, the default of a fresh array slot, is skipped, as is any other unknown
                // code.
                default:
                    break;
            }
        }
    }

    @Override
    public void write(int index) {
        types[index] = 1;
    }

    @Override
    public void write(int index, long value) {
        types[index] = 2;
        longValues[index] = value;
    }

    @Override
    public void write(int index, double value) {
        types[index] = 3;
        doubleValues[index] = value;
    }

    @Override
    public void write(int index, String value) {
        types[index] = 4;
        stringValues[index] = value;
    }

    @Override
    public void write(int index, byte[] value) {
        types[index] = 5;
        bytesValues[index] = value;
    }

    @Override
    public void close() {
    }
}
