/*
 * Provides fixed-capacity object pools that hand back the most recently released instance first.
 * SimplePool keeps pooled instances in an array used as a stack. SynchronizedPool runs the same
 * acquire and release logic under a private lock, so one pool can be shared across threads.
 */
package com.melnovio.theme.personalized.home;

public final class Pools {
    public static final class SynchronizedPool<T> extends SimplePool<T> {
        /**
         * Private monitor, so outside code that synchronizes on the pool object cannot block
         * acquire or release.
         */
        private final Object lock = new Object();

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public final T acquire() {
            synchronized (this.lock) {
                return super.acquire();
            }
        }

        @Override
        public final boolean release(T element) {
            synchronized (this.lock) {
                return super.release(element);
            }
        }
    }

    public static class SimplePool<T> implements Pool<T> {
        /**
         * Slots 0 to size-1 hold pooled instances; slots at size or above are always null.
         */
        private final Object[] pool;
        private int size;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            } else {
                this.pool = new Object[maxPoolSize];
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (this.size > 0) {
                final int lastPooledIndex = this.size - 1;
                final T instance = (T) this.pool[lastPooledIndex];
                // Clearing the slot drops the pool's reference, so a handed-out instance is not
                // kept alive by the pool.
                this.pool[lastPooledIndex] = null;
                this.size--;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            // This is a linear identity scan over the pooled slots. Releasing the same reference
            // twice would let two callers acquire one object.
            if (isInPool(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }

            if (this.size < this.pool.length) {
                this.pool[this.size] = instance;
                this.size++;
                return true;
            }

            // When the pool is full the instance is not stored, and the caller keeps ownership of
            // it.
            return false;
        }

        private boolean isInPool(T instance) {
            for (int i = 0; i < this.size; i++) {
                if (this.pool[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }

    public interface Pool<T> {
        T acquire();

        boolean release(T instance);
    }
}
