/*
 * Serves as the work queue of a download executor: it reorders and trims download tasks as they
 * arrive and holds consumers back while paused. Every insert path first runs removeSameTasks, then
 * puts priority tasks at the head and all others at the tail. take and poll wait on lock until
 * paused is false, and only then read from the deque. Plain Runnables that are not download tasks
 * always go to the tail and are never trimmed.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * 下载任务队列，增加以下功能：
 * 1. 优先任务插到队首。
 * 2. 动态添加任务（这个队列不会满，只会越来越大）。
 * 3. 暂停下载。
 * 4. 相同分组的任务最多保留指定个数。
 */

public final class DownloadTaskQueue extends LinkedBlockingDeque<Runnable> {
    /**
     * Consumers read this without the lock, which is why it is volatile. Whoever clears it must
     * call notifyAll on lock, or threads parked in the pause wait stay blocked.
     */
    public volatile boolean paused;
    /**
     * Please do not lock when adding task. Make it possible for the task add to happen parallelly.
     * 锁，只在等待下一个继续执行任务的时候添加即可。
     */
    public final Object lock = new Object();

    @Override
    public boolean add(Runnable task) {
        removeSameTasks(task);
        return isPriorityTask(task) ? super.offerFirst(task) : super.offer(task);
    }

    @Override
    public boolean offer(Runnable task) {
        removeSameTasks(task);
        return isPriorityTask(task) ? super.offerFirst(task) : super.offer(task);
    }

    @Override
    public boolean offer(Runnable task, long timeout, TimeUnit unit) {
        removeSameTasks(task);
        return isPriorityTask(task) ? super.offerFirst(task) : super.offer(task);
    }

    @Override
    public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
        return pollWhilePaused(timeout, unit);
    }

    @Override
    public void put(Runnable task) throws InterruptedException {
        removeSameTasks(task);
        if (isPriorityTask(task)) {
            super.putFirst(task);
        } else {
            super.put(task);
        }
    }

    @Override
    public Runnable take() throws InterruptedException {
        return takeWhilePaused();
    }

    /**
     * The pause wait has no timeout, so the caller's timeout only starts once the queue is
     * unpaused. A pause set after this check does not stop a poll already under way.
     */
    private Runnable pollWhilePaused(long timeout, TimeUnit unit) throws InterruptedException {
        synchronized (lock) {
            while (paused) {
                lock.wait();
            }
        }
        return super.poll(timeout, unit);
    }

    private Runnable takeWhilePaused() throws InterruptedException {
        synchronized (lock) {
            while (paused) {
                lock.wait();
            }
        }
        return super.take();
    }

    private static boolean isPriorityTask(Runnable task) {
        return task instanceof DownloadManager.DownloadTask && ((DownloadManager.DownloadTask) task).priority;
    }

    /**
     * Keeps the first maxSameKeyCount queued tasks that share the incoming task's groupKey,
     * counting from the head, and removes later ones. The caller then adds the new task, so a
     * group can end with one more than the limit. Example: limit 2, queue A1 A2 A3, adding A4
     * leaves A1 A2 A4. TextUtils.equals treats two null keys as equal.
     */
    private boolean removeSameTasks(Runnable task) {
        boolean removed = false;
        if (task instanceof DownloadManager.DownloadTask && ((DownloadManager.DownloadTask) task).dedupe) {
            DownloadManager.DownloadTask dTask = (DownloadManager.DownloadTask) task;
            int maxSameKeyCount = dTask.maxSameKeyCount;
            String groupKey = dTask.groupKey;
            Iterator<Runnable> iterator = iterator();
            int sameKeyCount = 0;
            while (iterator.hasNext()) {
                Runnable other = iterator.next();
                if (other instanceof DownloadManager.DownloadTask && TextUtils.equals(((DownloadManager.DownloadTask) other).groupKey, groupKey)) {
                    if (sameKeyCount < maxSameKeyCount) {
                        sameKeyCount++;
                    } else {
                        iterator.remove();
                        removed = true;
                    }
                }
            }
        }
        return removed;
    }
}
