/*
 * Adds key presence checks, typed copying and for-each iteration over values to LongSparseArray.
 */
package com.melnovio.theme.personalized.home;

import android.util.LongSparseArray;

import java.util.Iterator;

public final class IterableLongSparseArray<E> extends LongSparseArray<E> implements Iterable<E> {
    public final boolean containsKey(long key) {
        // indexOfKey is negative when the key is absent, so any non-negative index means the key
        // is present.
        return indexOfKey(key) >= 0;
    }

    public final IterableLongSparseArray<E> copy() {
        return (IterableLongSparseArray) super.clone();
    }

    @Override // java.lang.Iterable
    public final Iterator<E> iterator() {
        return new ValueIterator();
    }

    /**
     * Walks the values by index, which is ascending key order; it reads size on each hasNext, so
     * changes made during iteration are not detected, and remove always throws.
     */
    final class ValueIterator implements Iterator<E> {
        private int position = 0;

        ValueIterator() {
        }

        @Override // java.util.Iterator
        public final boolean hasNext() {
            return this.position < IterableLongSparseArray.this.size();
        }

        @Override // java.util.Iterator
        public final E next() {
            IterableLongSparseArray iterableLongSparseArray = IterableLongSparseArray.this;
            int i = this.position;
            this.position = i + 1;
            return (E) iterableLongSparseArray.valueAt(i);
        }

        @Override // java.util.Iterator
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
