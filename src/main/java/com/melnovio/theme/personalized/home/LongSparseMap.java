/*
 * Maps long keys to values with two parallel arrays kept sorted by key and searched by binary
 * search over the first size slots. Deletion is lazy: a slot holding the DELETED marker counts as
 * absent, garbage flags that such slots may exist, and gc compacts the live pairs to the front.
 * size, keyAt and valueAt compact first so their indexes cover only live entries, while get and
 * put work on the uncompacted arrays. The fields are public, so outside code that writes them must
 * keep keys sorted and size consistent.
 */
package com.melnovio.theme.personalized.home;

public final class LongSparseMap<E> implements Cloneable {
    /**
     * Shared marker compared by identity; get never returns it.
     */
    public static final Object DELETED = new Object();
    public long[] keys;
    public boolean garbage = false;
    public int size;
    public Object[] values;

    @Override
    public final Object clone() {
        return copy();
    }

    public LongSparseMap() {
        this(10);
    }

    /**
     * Zero capacity uses shared empty arrays and the first put allocates; other capacities are
     * rounded by idealLongArraySize.
     */
    public LongSparseMap(int i) {
        if (i == 0) {
            this.keys = ArrayUtils.EMPTY_LONGS;
            this.values = ArrayUtils.EMPTY_OBJECTS;
        } else {
            i = ArrayUtils.idealLongArraySize(i);
            this.keys = new long[i];
            this.values = new Object[i];
        }
        this.size = 0;
    }

    /**
     * Both arrays are copied, so the clone can change independently, but the stored values
     * themselves are shared; returns null if super.clone throws.
     */
    private LongSparseMap<E> copy() {
        LongSparseMap<E> longSparseMap = null;
        try {
            longSparseMap = (LongSparseMap) super.clone();
            longSparseMap.keys = (long[]) this.keys.clone();
            longSparseMap.values = (Object[]) this.values.clone();
            return longSparseMap;
        } catch (CloneNotSupportedException e) {
            return longSparseMap;
        }
    }

    public final E get(long j) {
        int binarySearch = ArrayUtils.binarySearch(this.keys, this.size, j);
        // An absent key, a DELETED slot and a stored null all give null.
        if (binarySearch < 0 || this.values[binarySearch] == DELETED) {
            return null;
        }
        return (E) this.values[binarySearch];
    }

    public final void gc() {
        int i = this.size;
        int i2 = 0;
        long[] jArr = this.keys;
        Object[] objArr = this.values;
        // Example: keys [1,4,7] with the value at 4 DELETED become [1,7] with size 2; vacated
        // value slots are nulled so they hold no references, while keys past size stay as they
        // were.
        for (int i3 = 0; i3 < i; i3++) {
            Object obj = objArr[i3];
            if (obj != DELETED) {
                if (i3 != i2) {
                    jArr[i2] = jArr[i3];
                    objArr[i2] = obj;
                    objArr[i3] = null;
                }
                i2++;
            }
        }
        this.garbage = false;
        this.size = i2;
    }

    public final void put(long j, E e) {
        int binarySearch = ArrayUtils.binarySearch(this.keys, this.size, j);
        // Existing key: overwrite in place, even if that slot held DELETED.
        if (binarySearch >= 0) {
            this.values[binarySearch] = e;
            return;
        }
        // A negative result is the bitwise complement of the insertion point.
        binarySearch = ~binarySearch;
        if (binarySearch >= this.size || this.values[binarySearch] != DELETED) {
            // Compacts only when the arrays are full and deleted slots may exist, then searches
            // again because indexes have moved.
            if (this.garbage && this.size >= this.keys.length) {
                gc();
                binarySearch = ~ArrayUtils.binarySearch(this.keys, this.size, j);
            }
            // Grows to idealLongArraySize(size + 1) and copies every old slot.
            if (this.size >= this.keys.length) {
                int idealLongArraySize = ArrayUtils.idealLongArraySize(this.size + 1);
                long[] obj = new long[idealLongArraySize];
                Object[] obj2 = new Object[idealLongArraySize];
                System.arraycopy(this.keys, 0, obj, 0, this.keys.length);
                System.arraycopy(this.values, 0, obj2, 0, this.values.length);
                this.keys = obj;
                this.values = obj2;
            }
            // Example: keys [2,5,9] and put 7: the insertion point is 2, 9 shifts to index 3, 7
            // goes to index 2, and size becomes 4.
            if (this.size - binarySearch != 0) {
                System.arraycopy(this.keys, binarySearch, this.keys, binarySearch + 1, this.size - binarySearch);
                System.arraycopy(this.values, binarySearch, this.values, binarySearch + 1, this.size - binarySearch);
            }
            this.keys[binarySearch] = j;
            this.values[binarySearch] = e;
            this.size++;
            return;
        }
        // Reuses the DELETED slot at the insertion point without shifting; order holds because the
        // new key lies between its neighbours, and size is unchanged.
        this.keys[binarySearch] = j;
        this.values[binarySearch] = e;
    }

    public final int size() {
        if (this.garbage) {
            gc();
        }
        return this.size;
    }

    public final long keyAt(int i) {
        if (this.garbage) {
            gc();
        }
        return this.keys[i];
    }

    public final E valueAt(int i) {
        if (this.garbage) {
            gc();
        }
        return (E) this.values[i];
    }

    public final void clear() {
        // Only values are nulled; the old keys remain but sit past size.
        for (int i = 0; i < this.size; i++) {
            this.values[i] = null;
        }
        this.size = 0;
        this.garbage = false;
    }

    @Override
    public final String toString() {
        String str;
        // size() compacts first, so the loop below walks only live entries and keyAt and valueAt
        // do not compact again.
        if (size() <= 0) {
            str = "{}";
        } else {
            StringBuilder stringBuilder = new StringBuilder(this.size * 28);
            stringBuilder.append('{');
            for (int i = 0; i < this.size; i++) {
                if (i > 0) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(keyAt(i));
                stringBuilder.append('=');
                E valueAt = valueAt(i);
                // Prevents endless recursion when the map contains itself.
                if (valueAt != this) {
                    stringBuilder.append(valueAt);
                } else {
                    stringBuilder.append("(this Map)");
                }
            }
            stringBuilder.append('}');
            str = stringBuilder.toString();
        }
        return str;
    }
}
