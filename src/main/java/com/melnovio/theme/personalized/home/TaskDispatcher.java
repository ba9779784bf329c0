/*
 * Schedules tasks in lists, each holding tasks that share one TaskGroup. enqueue attaches a task
 * to a list whose first task isSameTask, or else opens a new waiting list. dispatch moves waiting
 * lists to working until maxWorking lists run, starting every task in each list moved. A task
 * leaving through cancel, fail or complete calls removeTask, which drops it, discards empty lists
 * and schedules another dispatch; enqueue sets that back-reference on each task.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

public class TaskDispatcher {
    /**
     * When false, enqueue does not dispatch, so work starts only on resume() or on the dispatch
     * scheduled by removeTask.
     */
    private boolean autoDispatch;
    private int maxWorking;
    private boolean paused;
    private DelayedTask2 timer;
    public List<List<Task>> waitingQueues;
    public List<List<Task>> workingQueues;

    class DispatchRunnable implements Runnable {
        DispatchRunnable() {
        }

        @Override
        public final void run() {
            TaskDispatcher.this.dispatch();
        }
    }

    public final void enqueue(Task task, boolean head) {
        if (task != null) {
            task.dispatcher = this;
            // A match in a working list joins the running group and returns at once, so no
            // dispatch is needed.
            int queueValue = attachToQueue(task, this.workingQueues);
            if (queueValue >= 0) {
                return;
            }
            queueValue = attachToQueue(task, this.waitingQueues);
            if (queueValue < 0) {
                queueValue = this.waitingQueues.size();
                List<Task> queue = new ArrayList();
                queue.add(task);
                this.waitingQueues.add(queue);
            }
            // head moves the task's list to the front. For example, with waiting lists [A], [B],
            // [C] and D matching C, the index is 2 and the lists become [C, D], [A], [B].
            if (head && queueValue != 0) {
                List<Task> queue = this.waitingQueues.remove(queueValue);
                this.waitingQueues.add(0, queue);
            }
            Logger.debug("Wait List:" + this.waitingQueues.size() + "  Work List:" + this.workingQueues.size());
            if (this.autoDispatch) {
                dispatch();
            }
        }
    }

    public TaskDispatcher() {
        this(10);
    }

    public TaskDispatcher(int maxWorking) {
        this(maxWorking, true);
    }

    public TaskDispatcher(int maxWorking, boolean autoDispatch) {
        this.maxWorking = maxWorking;
        this.workingQueues = new ArrayList(maxWorking);
        this.waitingQueues = new ArrayList();
        this.autoDispatch = autoDispatch;
    }

    private static boolean removeFromQueues(Task task, List<List<Task>> queues) {
        List<Task> target = null;
        boolean found = false;
        for (List<Task> q : queues) {
            if (q.contains(task)) {
                target = q;
                found = true;
                break;
            }
        }
        // An emptied list is removed so the list counts reflect only groups that still have tasks.
        if (!(!found || target == null || queues == null)) {
            target.remove(task);
            if (target.isEmpty()) {
                queues.remove(target);
            }
        }
        return found;
    }

    private static int attachToQueue(Task task, List<List<Task>> queues) {
        for (int i = 0; i < queues.size(); i++) {
            List<Task> queue = (List) queues.get(i);
            if (!queue.isEmpty()) {
                Task item = (Task) queue.get(0);
                // Only each list's first task is compared; on a match, the new task moves into
                // that task's group and adopts its state.
                if (task.isSameTask(item)) {
                    task.setQueue(item.getQueue());
                    queue.add(task);
                    return i;
                }
            }
        }
        return -1;
    }

    public final void enqueue(Task task) {
        enqueue(task, false);
    }

    public final int getTaskCount() {
        int size = 0;
        for (List<Task> queue : this.workingQueues) {
            size += queue.size();
        }
        // Adds the number of waiting lists to the number of tasks in the working lists.
        return this.waitingQueues.size() + size;
    }

    public final void resume() {
        this.paused = false;
        dispatch();
    }

    public void removeTask(Task task) {
        if (!removeFromQueues(task, this.workingQueues)) {
            removeFromQueues(task, this.waitingQueues);
        }
        if (this.workingQueues.isEmpty() && this.waitingQueues.isEmpty()) {
            Logger.debug("Task dispatcher becomes empty.");
        }
        // Cancelling the earlier timer collapses several removals in one Looper turn into a single
        // dispatch, which runs later on the calling thread's Looper.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new DelayedTask2();
        this.timer.schedule(new DispatchRunnable());
    }

    public final void cancelByTag(Object tag) {
        // findByTag returns a separate list, so complete() can remove tasks from the queues while
        // this loop runs.
        for (Task task : findByTag(tag)) {
            task.complete();
        }
    }

    public final void cancelAll() {
        // Only waiting lists are cleared. Each complete() reaches removeTask through Task.reset,
        // which removes the task and then its emptied list, so both loops end.
        while (!this.waitingQueues.isEmpty()) {
            List<Task> queue = (List) this.waitingQueues.get(0);
            while (!queue.isEmpty()) {
                ((Task) queue.get(0)).complete();
            }
        }
    }

    protected final void dispatch() {
        if (!this.paused) {
            // maxWorking counts lists, not tasks. For example, with 5 allowed, 3 working and 4
            // waiting, two lists move and their tasks start.
            while (this.workingQueues.size() < this.maxWorking && this.waitingQueues.size() > 0) {
                List<Task> queue = (List) this.waitingQueues.get(0);
                this.waitingQueues.remove(0);
                this.workingQueues.add(queue);
                // A copy is iterated so that a task leaving its list during start() does not
                // disturb the loop.
                for (Task task : new ArrayList<>(queue)) {
                    task.start();
                    Logger.debug("Start task:" + task);
                }
            }
            Logger.debug("Wait List:" + this.waitingQueues.size() + "  Work List:" + this.workingQueues.size());
        }
    }

    public final List<Task> findByTag(Object tag) {
        List<Task> result = new ArrayList();
        for (List<Task> queue : this.workingQueues) {
            for (Task task : queue) {
                if (task.tag != null && task.tag.equals(tag)) {
                    result.add(task);
                }
            }
        }
        for (List<Task> queue2 : this.waitingQueues) {
            for (Task task2 : queue2) {
                if (task2.tag != null && task2.tag.equals(tag)) {
                    result.add(task2);
                }
            }
        }
        return result;
    }
}
