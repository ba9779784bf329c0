/*
 * Runs a task list in three steps: a dispatch pass over non-immediate tasks whose isDeferred is
 * true, then every immediate task inline on the calling thread, then a dispatch pass over the
 * other non-immediate tasks. In each pass the main-thread tasks form a chain, urgent ones first,
 * and each is dispatched only after the previous one has run. Background tasks are released when
 * the chain first meets a non-urgent task, or at its end. Tasks flagged delayed are parked in
 * deferredTasks until flushDeferred replays them.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//用来配置任务的执行顺序
public class TaskScheduler {
    public static final String TAG = TaskScheduler.class.getSimpleName();
    /**
     * Filled by schedule and emptied by flushDeferred after its replay.
     */
    private static final List<ScheduledTask> deferredTasks = new ArrayList<>();

    public static void schedule(List<ScheduledTask> tasks) {
        runTasks(tasks, false);
    }

    public static void flushDeferred() {
        if (!deferredTasks.isEmpty()) {
            runTasks(deferredTasks, true);
        }
    }

    private static void runTasks(List<ScheduledTask> tasks, boolean flushingDeferred) {
        partitionAndRun(tasks, flushingDeferred, true);
        for (ScheduledTask task : tasks) {
            if (task.isImmediate()) {
                // An immediate task flagged delayed is held back here. While flushing, the flag is
                // ignored and the task runs.
                if (task.delayed && !flushingDeferred) {
                    deferredTasks.add(task);
                } else {
                    task.run();
                }
            }
        }

        partitionAndRun(tasks, flushingDeferred, false);
        if (flushingDeferred) {
            // The chains started during the replay hold their own lists, so clearing here drops
            // none of their tasks. Nothing was added during the replay, because flushing skips
            // every add.
            deferredTasks.clear();
        }
    }

    // 按主线程/后台拆分非立即任务,主线程任务中紧急的排在前面
    private static void partitionAndRun(List<ScheduledTask> tasks, boolean flushingDeferred, boolean priority) {
        List<ScheduledTask> mainThread = new ArrayList<>();
        List<ScheduledTask> background = new ArrayList<>();
        for (ScheduledTask task : tasks) {
            // priority is compared with isDeferred: true selects the deferred-flagged tasks for
            // the first pass and false selects the rest. Immediate tasks are excluded from both.
            if (!task.isImmediate() && task.isDeferred() == priority) {
                if (task.delayed && !flushingDeferred) {
                    deferredTasks.add(task);
                } else if (task.isMainThread()) {
                    mainThread.add(task);
                } else {
                    background.add(task);
                }
            }
        }

        // Collections.sort is stable and the comparator returns 0 within the same urgency, so
        // tasks keep their list order inside each group.
        Collections.sort(mainThread, new Comparator<ScheduledTask>() {
            @Override
            public int compare(ScheduledTask a, ScheduledTask b) {
                if (a.isUrgent() && !b.isUrgent()) {
                    return -1;
                } else if (!a.isUrgent() && b.isUrgent()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        runChain(mainThread, background);
    }


    // 依次派发主线程任务,遇到非紧急任务前先派发全部后台任务
    private static void runChain(final List<ScheduledTask> pending, final List<ScheduledTask> rest) {
        if (!pending.isEmpty()) {
            final ScheduledTask next = pending.remove(0);
            // Background tasks wait until every urgent main-thread task before them has run. Each
            // one is dispatched with itself as the Runnable, and clearing rest stops later links
            // from sending them again.
            if (!next.isUrgent()) {
                for (ScheduledTask task : rest) {
                    task.dispatch(task);
                }
                rest.clear();
            }
            // The wrapper runs the task and only then recurses, so the next main-thread task is
            // dispatched after this one finishes. Example: UrgentTask U, MainThreadTask M and
            // BackgroundTask2 B dispatch U first, then B and M once U has run.
            next.dispatch(new Runnable() {
                @Override
                public final void run() {
                    next.run();
                    runChain(pending, rest);
                }
            });
        } else {
            // Reached when no non-urgent main-thread task released the background tasks, including
            // when the main-thread list was empty from the start.
            for (ScheduledTask task : rest) {
                task.dispatch(task);
            }
        }
    }
}
