/*
 * Watches a directory tree recursively: each directory gets its own SubtreeObserver, and every
 * observer's events reach onEvent as full paths. startWatching starts a background HandlerThread
 * and posts ScanTask to build and start the observers; stopWatching posts StopObserversTask and
 * quits the thread. All changes to the observers list run on that thread while holding the
 * FileWatcher monitor. onEvent reports changes to the WatchListener and keeps the observer set in
 * step, and the root itself is covered by a SubtreeObserver because startWatching never calls
 * super.startWatching().
 */
package com.melnovio.theme.personalized.home;

import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public final class FileWatcher extends FileObserver {
    private Handler handler;
    private String rootPath;
    private HandlerThread observerThread;
    private boolean verbose;
    public static int defaultMask = 4032;
    private int watchMask;
    /**
     * May be null; each callback site checks it before calling.
     */
    WatchListener listener;
    /**
     * Holds one SubtreeObserver per watched directory. It is null until ScanTask first runs and is
     * set back to null by StopObserversTask, which is how a later ScanTask knows to rebuild it.
     */
    private ArrayList<FileObserver> observers;

    /**
     * The mask given here is also passed to every SubtreeObserver, so it decides which events the
     * whole tree reports.
     */
    public FileWatcher(final String rootPath, final int watchMask) {
        super(rootPath, watchMask);
        this.verbose = false;
        this.rootPath = rootPath;
        this.watchMask = watchMask;
    }

    @Override
    public final void startWatching() {
        // A thread still quitting after stopWatching is waited for, then a new thread at priority
        // 10 (background) and a scan are started. Repeat calls while running queue a scan that
        // does nothing.
        if (this.observerThread != null && this.observerThread.isAlive() && !this.handler.post(new ScanTask())) {
            try {
                this.observerThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A thread that died or never existed is replaced; its handler is what onEvent and
        // stopWatching post work to.
        if (this.observerThread == null || !this.observerThread.isAlive()) {
            (this.observerThread = new HandlerThread(this.getClass().getSimpleName(), 10)).start();
            this.handler = new Handler(this.observerThread.getLooper());
            this.handler.post(new ScanTask());
        }
    }

    @Override
    public final void stopWatching() {
        // Acts only while a live thread exists, so calling it twice, or before startWatching, does
        // nothing.
        if (this.handler != null && this.observerThread != null && this.observerThread.isAlive()) {
            this.handler.post(new StopObserversTask());
            // quitSafely still runs messages already queued, including the StopObserversTask just
            // posted, before the looper ends, so the observers are stopped on the handler thread.
            this.observerThread.quitSafely();
        }
    }

    @Override
    public final void onEvent(final int mask, final String path) {
        // Masking with ALL_EVENTS strips flag bits outside the event set, so the value can match a
        // single case below.
        int event = mask & FileObserver.ALL_EVENTS;
        // a DELETE for a path that still exists is handled as CREATE
        if (new File(path).exists()) {
            if (event == FileObserver.DELETE) {
                event = FileObserver.CREATE;
            }
        }
        switch (event) {
            case FileObserver.ACCESS: {
                if (this.verbose) {}
                break;
            }
            case FileObserver.MODIFY: {
                if (this.verbose) {}
                break;
            }
            case FileObserver.ATTRIB: {
                if (this.listener != null) {}
                break;
            }
            case FileObserver.CLOSE_WRITE: {
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                    }
                });
                break;
            }
            case FileObserver.CLOSE_NOWRITE: {
                if (this.listener != null) {}
                break;
            }
            case FileObserver.MOVED_FROM: {
                // Moves only notify the listener; observers on a moved directory are left as they
                // are.
                if (this.listener != null) {
                    this.listener.onMovedFrom(path);
                    break;
                }
                break;
            }
            case FileObserver.MOVED_TO: {
                if (this.listener != null) {
                    this.listener.onMovedTo(path);
                    break;
                }
                break;
            }
            case FileObserver.CREATE: {
                if (this.listener != null) {
                    this.listener.onCreate(path);
                }
                // The walk runs on the handler thread. A newly created plain file fails the
                // isDirectory check and adds nothing. Unlike ScanTask, this walk has no depth
                // limit, so the whole new subtree is covered.
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        synchronized (FileWatcher.this) {
                            final File file = new File(path);
                            if (file.exists() && file.isDirectory()) {
                                final Stack<String> stack = new Stack<String>();
                                stack.push(path);
                                while (!stack.isEmpty()) {
                                    final String dir = stack.pop();
                                    // Each observer is started as soon as it is made, then
                                    // recorded so that DELETE and StopObserversTask can stop it.
                                    final SubtreeObserver subtreeObserver = new SubtreeObserver(dir, watchMask);
                                    subtreeObserver.startWatching();
                                    FileWatcher.this.observers.add(subtreeObserver);
                                    final File[] listFiles = new File(dir).listFiles();
                                    if (listFiles != null) {
                                        for (final File child : listFiles) {
                                            if (child.isDirectory() && !child.getName().equals(".")) {
                                                if (child.getName().equals("..")) {
                                                    continue;
                                                }
                                                stack.push(child.getPath());
                                            }
                                        }
                                    }
                                }
                                stack.clear();
                            }
                        }
                    }
                });
                break;
            }
            case FileObserver.DELETE: {
                if (this.listener != null) {
                    this.listener.onDelete(path);
                }
                // Observer removal also runs on the handler thread under the monitor.
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        synchronized (FileWatcher.this) {
                            final Iterator<FileObserver> iterator = FileWatcher.this.observers.iterator();
                            while (iterator.hasNext()) {
                                final SubtreeObserver subtreeObserver = (SubtreeObserver) iterator.next();
                                if (subtreeObserver.path != null) {
                                    // The "/" suffix keeps apart siblings that share a name
                                    // prefix: deleting /a/b drops observers on /a/b and /a/b/c but
                                    // not on /a/bc.
                                    if (subtreeObserver.path.equals(path) || subtreeObserver.path.startsWith(path + "/")) {
                                        if (FileWatcher.this.verbose) {
                                        }
                                        subtreeObserver.stopWatching();
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException while the loop is
                                        // running.
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            }
            case FileObserver.DELETE_SELF: {
                if (this.listener != null) {
                    this.listener.onDelete(path);
                }
                if (this.verbose) {}
                break;
            }
            case FileObserver.MOVE_SELF: {
                // A move of the watched path itself is reported to the listener as a delete, but
                // only when the path is non-empty.
                if (this.listener != null && !TextUtils.isEmpty(path)) {
                    this.listener.onDelete(path);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Callbacks receive the full path built by SubtreeObserver; onDelete also receives DELETE_SELF
     * and MOVE_SELF events.
     */
    public interface WatchListener {
        void onMovedFrom(final String path);

        void onMovedTo(final String path);

        void onDelete(final String path);

        void onCreate(final String path);
    }

    /**
     * Watches a single directory and hands each event to the outer onEvent, so all directories
     * share one dispatch.
     */
    final class SubtreeObserver extends FileObserver {
        String path;

        public SubtreeObserver(final String path, final int mask) {
            super(path, mask);
            this.path = path;
        }

        @Override
        public final void onEvent(final int event, final String name) {
            // A null name means the event concerns the directory itself, and such events are
            // dropped. Example: path /sdcard/x with name a.txt becomes /sdcard/x/a.txt.
            if (name != null) {
                final String fullPath = this.path + "/" + name;
                FileWatcher.this.onEvent(event, fullPath);
            }
        }
    }

    final class StopObserversTask implements Runnable {
        @Override
        public final void run() {
            synchronized (FileWatcher.this) {
                if (FileWatcher.this.observers != null) {
                    final Iterator<FileObserver> iterator = FileWatcher.this.observers.iterator();
                    while (iterator.hasNext()) {
                        final FileObserver fileObserver = (FileObserver) iterator.next();
                        fileObserver.stopWatching();
                    }
                    FileWatcher.this.observers.clear();
                    // Nulling the list is what lets the next ScanTask rebuild it from scratch.
                    FileWatcher.this.observers = null;
                    if (FileWatcher.this.handler != null) {
                        // Drops any scan, create or delete work still queued, so nothing re-adds
                        // observers after the stop.
                        FileWatcher.this.handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        }
    }

    /**
     * Does nothing while observers already exists, so it only builds the set after a fresh start
     * or after a stop.
     */
    final class ScanTask implements Runnable {
        @Override
        public final void run() {
            try {
                synchronized (FileWatcher.this) {
                    if (FileWatcher.this.observers == null) {
                        FileWatcher.this.observers = new ArrayList();
                        // Depth-first walk with an explicit stack, with the root at depth 0.
                        final Stack<PathEntry> stack = new Stack<PathEntry>();
                        stack.push(new PathEntry(FileWatcher.this.rootPath, 0));
                        while (!stack.isEmpty()) {
                            final PathEntry pathEntry = stack.pop();
                            FileWatcher.this.observers.add(new SubtreeObserver(pathEntry.path, FileWatcher.this.watchMask));
                            // subdirectories are only descended into up to depth 5
                            if (pathEntry.depth < 5) {
                                // A directory at depth 5 still gets an observer but is not listed,
                                // so the root plus five levels are watched: root/a/b/c/d/e is
                                // watched, root/a/b/c/d/e/f is not.
                                final File[] listFiles = new File(pathEntry.path).listFiles();
                                if (listFiles != null) {
                                    for (final File file : listFiles) {
                                        try {
                                            if (file.isDirectory() && !file.getName().equals(".")) {
                                                if (file.getName().equals("..")) {
                                                    continue;
                                                }
                                                stack.push(new PathEntry(file.getPath(), pathEntry.depth + 1));
                                            }
                                        } catch (SecurityException ex) {
                                            // A SecurityException on one entry is logged and the
                                            // rest of the listing still goes on.
                                            ErrorLogger.log(ex);
                                        }
                                    }
                                }
                            }
                        }
                        // Observers are started only after the whole walk has finished, still
                        // inside the lock.
                        final Iterator<FileObserver> iterator = FileWatcher.this.observers.iterator();
                        while (iterator.hasNext()) {
                            final FileObserver fileObserver = (FileObserver) iterator.next();
                            ((SubtreeObserver) fileObserver).startWatching();
                        }
                    }
                }
            } catch (Exception e) {
                // Any other failure ends the scan. It is rethrown as an AssertionError when
                // DebugFlags.isDebug() is true, and swallowed otherwise.
                if (DebugFlags.isDebug()) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /**
     * Pairs a directory with its depth below the root, so ScanTask knows where to stop descending.
     */
    final class PathEntry {
        int depth;
        String path;

        PathEntry(final String path, final int depth) {
            this.path = path;
            this.depth = depth;
        }
    }
}
