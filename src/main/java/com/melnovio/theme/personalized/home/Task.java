/*
 * Unit of work bound to a TaskGroup: start() runs the group, and cancel, fail or complete set a
 * TaskState code and detach the task from its group and dispatcher. Leaving the group can finish
 * it, and leaving the dispatcher schedules the next dispatch.
 */
package com.melnovio.theme.personalized.home;

public abstract class Task {
    private TaskMarker marker;
    protected TaskGroup queue;
    protected int state = 1;
    private DelayedTask2 timer;
    public TaskDispatcher dispatcher;
    public Object tag;

    protected Task(TaskGroup queue) {
        this.queue = queue;
        this.queue.addTask(this);
    }

    private void reset() {
        this.marker = null;
        this.queue.removeTask(this);
        if (this.dispatcher != null) {
            this.dispatcher.removeTask(this);
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    protected final TaskGroup getQueue() {
        return this.queue;
    }

    void setQueue(TaskGroup queue) {
        this.queue.removeTask(this);
        this.queue = queue;
        // Adopting the group's state means a task that joins a running group (state 2) will not
        // start it again.
        this.state = this.queue.getState();
        this.queue.addTask(this);
    }

    public void fail(HttpError httpReq) {
        this.state = 4;
        reset();
    }

    public boolean isSameTask(Task task) {
        return false;
    }

    public final void start() {
        // Only an idle task starts it. group.start has its own guard, so several tasks sharing a
        // group run it once.
        if (this.state == 1) {
            this.state = 2;
            this.queue.start();
        }
    }

    public void cancel() {
        this.state = 3;
        reset();
    }

    public void complete() {
        this.state = 5;
        reset();
    }
}
