package com.melnovio.theme.personalized.home;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A lazy, one-pass chain over a list or array: each step wraps the iterator before it, and the
 * items are pulled only by forEach, forEachIndexed or through iterator.
 */
public final class ListStream<T> {
    public final Iterator<T> iterator;

    private ListStream(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    public static <T> ListStream<T> of(T[] items) {
        return from(items == null ? Collections.<T>emptyList() : Arrays.asList(items));
    }

    public static <T> ListStream<T> of(Iterable<T> items) {
        return from(items);
    }

    public static <T> ListStream<T> from(Iterable<T> items) {
        return new ListStream<>(items == null ? Collections.<T>emptyIterator() : items.iterator());
    }

    public ListStream<T> filter(final Mapper<? super T> mapper) {
        final Iterator<T> source = iterator;
        return new ListStream<>(new Iterator<T>() {
            private T next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                while (!ready && source.hasNext()) {
                    T item = source.next();
                    if (mapper.test(item)) {
                        next = item;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return next;
            }
        });
    }

    public ListStream<T> withoutNulls() {
        return filter(item -> item != null);
    }

    public ListStream<T> limit(final int count) {
        final Iterator<T> source = iterator;
        return new ListStream<>(new Iterator<T>() {
            private int taken;

            @Override
            public boolean hasNext() {
                return taken < count && source.hasNext();
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                taken++;
                return source.next();
            }
        });
    }

    public <R> ListStream<R> map(final Transformer<? super T, ? extends R> transformer) {
        final Iterator<T> source = iterator;
        return new ListStream<>(new Iterator<R>() {
            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public R next() {
                return transformer.transform(source.next());
            }
        });
    }

    public void forEach(Sink<? super T> sink) {
        while (iterator.hasNext()) {
            sink.accept(iterator.next());
        }
    }

    public void forEach(ItemUpdateListener<? super T> listener) {
        forEachIndexed(listener);
    }

    public void forEachIndexed(ItemUpdateListener<? super T> listener) {
        for (int index = 0; iterator.hasNext(); index++) {
            listener.accept(index, iterator.next());
        }
    }
}
