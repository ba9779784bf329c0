/*
 * Shared execution unit for tasks that want the same work. execute runs when the first task
 * starts, and failAll or cancelAll end the group by failing or cancelling every member on a later
 * Looper turn. Members leaving one by one empty the list, which calls finish.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

public abstract class TaskGroup {
    protected final List<Task> tasks = new ArrayList();
    protected DelayedTask2 timer;
    protected int state = 1;
    protected boolean started = false;

    protected abstract void execute();

    protected final int getState() {
        return this.state;
    }

    final void removeTask(Task task) {
        this.tasks.remove(task);
        if (this.tasks.isEmpty()) {
            finish();
        }
    }

    protected final void failAll(final HttpError error) {
        this.state = 4;
        // Only the first failAll or cancelAll call schedules a pass. A later call changes state,
        // but the pending pass still runs with its own outcome.
        if (this.timer == null) {
            this.timer = new DelayedTask2();
            this.timer.schedule(new Runnable() {
                @Override
                public final void run() {
                    // A copy is iterated because each fail removes the task from tasks.
                    for (Object task : new ArrayList(TaskGroup.this.tasks)) {
                        ((Task) task).fail(error);
                    }
                }
            });
        }
    }

    protected final void cancelAll() {
        this.started = true;
        this.state = 3;
        if (this.timer == null) {
            this.timer = new DelayedTask2();
            this.timer.schedule(new Runnable() {
                @Override
                public final void run() {
                    for (Object task : new ArrayList(TaskGroup.this.tasks)) {
                        ((Task) task).cancel();
                    }
                }
            });
        }
    }

    /**
     * execute runs only on a start from idle, so a group already failed or cancelled never
     * executes.
     */
    protected final void start() {
        if (this.state == 1) {
            this.state = 2;
            execute();
        }
    }

    final void addTask(Task task) {
        if (!this.tasks.contains(task)) {
            this.tasks.add(task);
        }
    }

    public void finish() {
        this.state = 5;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
