/*
 * Single-thread executor that describes each command on execute and times the hand-off to the
 * pool. A command with a val$mcr field is described through reflection by a file name and a map's
 * string length; any other command is described by its class name.
 */
package com.melnovio.theme.personalized.home;

import android.os.SystemClock;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class QueuedWorkLoggingExecutor extends ThreadPoolExecutor {

    public QueuedWorkLoggingExecutor(TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue) {
        // Core and maximum size are both 1 with zero keep-alive, so commands run one at a time in
        // queue order on one thread.
        super(1, 1, 0L, timeUnit, blockingQueue);
    }

    @Override
    public final void execute(Runnable command) {
        String desc;
        Object msc = QueuedWorkReflection.getFieldValue(command, "val$mcr");
        if (msc != null) {
            // getFieldValue yields null on any failure, including a null mThis, and that leads to
            // the ??? description.
            Object mThis = QueuedWorkReflection.getFieldValue(command, "this$0");

            Object mFile = QueuedWorkReflection.getFieldValue(mThis, "mFile");
            Object mapToWriteToDisk = QueuedWorkReflection.getFieldValue(msc, "mapToWriteToDisk");
            if (mFile != null && mapToWriteToDisk != null) {
                desc = "type = SharedPreferences, mFile = " + ((File) mFile).getName() + ", " + "mapToWriteToDisk.toString().length = " + mapToWriteToDisk.toString().length();
            } else {
                desc = "type = ???";
            }
        } else {
            desc = "type = " + command.getClass().getSimpleName();
        }
        long start = SystemClock.uptimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(desc).append(" <<<<< execute start");
        // ThreadPoolExecutor.execute only starts or queues the command, so the measured time
        // excludes the command's own run.
        super.execute(command);
        long cost1 = SystemClock.uptimeMillis() - start;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(desc).append(" >>>>> execute end with ").append(cost1).append("ms");
    }
}
