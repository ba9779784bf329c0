/*
 * Stores files on disk under SHA-256 hex names of cache keys, backed by an LruFileStore capped at
 * 50 MB that opens on first use. One shared instance serves one directory, and asking for a
 * different directory replaces it. Writes for the same key run one at a time through
 * reference-counted per-key locks that go back to a small pool when no thread needs them. Reads
 * take no key lock.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class HashedDiskCache implements DiskStore {
    private static HashedDiskCache instance = null;

    private final File cacheDir;
    private final int maxSize = 52428800;//50M
    private LruFileStore diskLruCache;
    private final SafeKeyGenerator safeKeyGenerator;
    private final KeyLocker keyLocker = new KeyLocker();

    public static synchronized DiskStore getInstance(File directory) {
        if (instance == null || !instance.cacheDir.equals(directory) || instance.maxSize != 52428800) {
            instance = new HashedDiskCache(directory);
        }
        return instance;
    }

    private HashedDiskCache(File file) {
        this.cacheDir = file;
        this.safeKeyGenerator = new SafeKeyGenerator();
    }

    /**
     * Synchronized so that concurrent first callers open the store only once. An IOException from
     * open propagates and leaves the field null, so the next call tries again.
     */
    private synchronized LruFileStore getDiskLruCache() throws IOException {
        if (this.diskLruCache == null) {
            this.diskLruCache = LruFileStore.open(this.cacheDir, this.maxSize);
        }
        return this.diskLruCache;
    }

    @Override
    public final File getFile(CacheKey key) {
        // Returns null both on a cache miss and when the store cannot be opened or read; the
        // snapshot's first file is the entry's content.
        File file = null;
        String safeKey = this.safeKeyGenerator.getSafeKey(key);
        try {
            LruFileStore.Snapshot value = getDiskLruCache().get(safeKey);
            if (value != null) {
                file = value.files[0];
            }
        } catch (IOException e) {
            new StringBuilder("Unable to get from disk cache").append(e.getMessage());
        }
        return file;
    }

    @Override
    public final void put(CacheKey key, DiskStore.EntryWriter writer) {
        String safeKey = this.safeKeyGenerator.getSafeKey(key);
        KeyLocker keyLocker = this.keyLocker;
        KeyLocker.LockEntry lockEntry;
        // The waiting count is raised under the locker's monitor before blocking on the key lock,
        // so releaseLock cannot remove and recycle this entry while this thread still waits for
        // it.
        synchronized (keyLocker) {
            lockEntry = keyLocker.locks.get(key);
            if (lockEntry == null) {
                lockEntry = keyLocker.lockEntryPool.obtain();
                keyLocker.locks.put(key, lockEntry);
            }
            ++lockEntry.interestedThreads;
        }
        lockEntry.lock.lock();
        try {
            final LruFileStore.Editor editor = getDiskLruCache().edit(safeKey);
            // When edit returns null nothing is written, but the outer finally still releases the
            // key lock.
            if (editor != null) {
                try {
                    if (writer.write(editor.getFile())) {
                        editor.commit();
                    }
                } finally {
                    // Runs after write returns false or throws, so that edit is not committed
                    // under the key.
                    editor.abortUnlessCommitted();
                }
            }
        } catch (IOException e) {
            new StringBuilder("Unable to put to disk cache").append(e.getMessage());
        } finally {
            this.keyLocker.releaseLock(key);
        }
    }

    /**
     * Maps keys to locks that the callers must get prior to editing the cache.
     */
    final class KeyLocker {
        /**
         * Keyed by the original CacheKey rather than the hashed name, so lock identity relies on
         * CacheKey's equals and hashCode.
         */
        final Map<CacheKey, LockEntry> locks;
        final LockEntryPool lockEntryPool;

        /**
         * Allows clients to safely share a given resource between two or more threads. The resource
         * must still be explicitly released after the lock has been aquired at every lock site.
         */
        final class LockEntry {
            final Lock lock;
            /**
             * Counts threads holding or waiting for this lock. It is guarded by the KeyLocker
             * monitor, and the entry leaves the map when it reaches zero.
             */
            int interestedThreads;

            private LockEntry() {
                lock = new ReentrantLock();
            }
        }

        final class LockEntryPool {
            final Queue<LockEntry> entries = new ArrayDeque<>();

            private LockEntryPool() {
            }

            final LockEntry obtain() {
                synchronized (entries) {
                    LockEntry pop = entries.poll();
                    if (pop == null) {
                        pop = new LockEntry();
                    }
                    return pop;
                }
            }
        }

        private KeyLocker() {
            this.locks = new HashMap<>();
            this.lockEntryPool = new LockEntryPool();
        }

        final void releaseLock(final CacheKey key) {
            final LockEntry entry;
            synchronized (this) {
                entry = this.locks.get(key);
                // Each put calls this once after raising the count. An extra release finds no
                // entry or a zero count and throws.
                if (entry == null || entry.interestedThreads <= 0) {
                    throw new IllegalArgumentException(new StringBuilder("Cannot release a lock that is not held, key: ").append(key).append(", interestedThreads: ").append((entry == null) ? 0 : entry.interestedThreads).toString());
                }
                final int interestedThreads = entry.interestedThreads - 1;
                entry.interestedThreads = interestedThreads;
                // Example: two threads putting the same key raise the count to 2. The first
                // release leaves 1 and keeps the entry; the second reaches 0, removes the entry
                // and offers it to the pool, which keeps at most 10 spare entries.
                if (interestedThreads == 0) {
                    final LockEntry remove = this.locks.remove(key);
                    if (!remove.equals(entry)) {
                        throw new IllegalStateException("Removed the wrong lock, expected to remove: " + entry + ", but actually removed: " + remove + ", key: " + key);
                    }
                    final LockEntryPool lockEntryPool = this.lockEntryPool;
                    synchronized (lockEntryPool.entries) {
                        if (lockEntryPool.entries.size() < 10) {
                            lockEntryPool.entries.offer(remove);
                        }
                    }
                }
            }
            // Unlocks outside the monitor. If the entry is already back in the pool, another
            // thread that takes it from the pool simply blocks until this unlock.
            entry.lock.unlock();
        }
    }


    /**
     * Generates unique and safe (for file names) keys for the given keys.
     */
    final class SafeKeyGenerator {
        private final LruCacheMap<CacheKey, String> safeKeyCache;

        private SafeKeyGenerator() {
            this.safeKeyCache = new LruCacheMap(1000);
        }

        /**
         * The hash is computed outside the cache lock, so two threads missing on the same key may
         * both hash it and store the same value.
         */
        public final String getSafeKey(final CacheKey key) {
            String safeKey;
            synchronized (safeKeyCache) {
                safeKey = safeKeyCache.get(key);
            }
            if (safeKey == null) {
                try {
                    final MessageDigest instance = MessageDigest.getInstance("SHA-256");
                    key.updateDigest(instance);
                    safeKey = HexUtils.toHexString(instance.digest());
                } catch (NoSuchAlgorithmException ex) {
                    ErrorLogger.log(ex);
                }
                synchronized (safeKeyCache) {
                    safeKeyCache.put(key, safeKey);
                }
            }
            return safeKey;
        }
    }
}
