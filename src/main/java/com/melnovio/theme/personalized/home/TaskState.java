/*
 * Names the integer states that Task and TaskGroup store in their state fields: idle 1, waiting 2,
 * cancelled 3, failed 4, finished 5.
 */
package com.melnovio.theme.personalized.home;

public final class TaskState {
    public static final int CANCELLED = 3;
    public static final int FAILED = 4;
    public static final int FINISHED = 5;
    public static final int IDLE = 1;
    public static final int WAITING = 2;
    private static final int[] STATES = new int[]{IDLE, WAITING, CANCELLED, FAILED, FINISHED};

    protected TaskState() {
    }
}
