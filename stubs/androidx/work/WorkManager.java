// Stand-in for androidx.work.WorkManager (androidx.work is not served here): a small in-process
// scheduler that creates each request's worker by its class and runs it on a background thread
// after its initial delay, again every interval for periodic work, until it is cancelled. Work is
// kept in memory only; it does not outlive the process.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final int maxSchedulerLimit;
    private final ScheduledThreadPoolExecutor executor;
    /** Scheduled work by id; work beyond the scheduler limit waits in {@link #waiting}. */
    private final Map<UUID, ScheduledFuture<?>> scheduled = new LinkedHashMap<>();
    private final Map<UUID, WorkRequest> requests = new HashMap<>();
    private final Queue<WorkRequest> waiting = new ArrayDeque<>();
    private final Map<String, UUID> uniqueNames = new HashMap<>();

    private WorkManager(Context context, Configuration configuration) {
        this.maxSchedulerLimit = configuration.maxSchedulerLimit;
        executor = new ScheduledThreadPoolExecutor(2, r -> {
            Thread thread = new Thread(r, "WorkManager");
            thread.setDaemon(true);
            return thread;
        });
        executor.setRemoveOnCancelPolicy(true);
    }

    public static synchronized void initialize(Context context, Configuration configuration) {
        if (instance != null) {
            throw new IllegalStateException("WorkManager is already initialized.");
        }
        instance = new WorkManager(context, configuration);
    }

    /** The instance set up by {@link #initialize}, or null before it. */
    public static synchronized WorkManager getInstance() {
        return instance;
    }

    public synchronized void enqueue(WorkRequest request) {
        requests.put(request.id, request);
        if (scheduled.size() >= maxSchedulerLimit) {
            waiting.add(request);
        } else {
            schedule(request);
        }
    }

    synchronized void enqueueUnique(String uniqueName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        UUID pending = uniqueNames.get(uniqueName);
        if (pending != null && requests.containsKey(pending)) {
            if (policy == ExistingWorkPolicy.KEEP) {
                return;
            }
            cancelWork(pending);
        }
        uniqueNames.put(uniqueName, request.id);
        enqueue(request);
    }

    public WorkContinuation beginUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        return new WorkContinuation(this, uniqueWorkName, policy, request);
    }

    public synchronized void cancelWork(UUID id) {
        WorkRequest request = requests.remove(id);
        if (request == null) {
            return;
        }
        waiting.remove(request);
        ScheduledFuture<?> future = scheduled.remove(id);
        if (future != null) {
            future.cancel(false);
            scheduleWaiting();
        }
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        List<UUID> ids = new ArrayList<>();
        for (WorkRequest request : requests.values()) {
            if (request.tags.contains(tag)) {
                ids.add(request.id);
            }
        }
        for (UUID id : ids) {
            cancelWork(id);
        }
    }

    private void schedule(WorkRequest request) {
        Runnable run = () -> runWork(request);
        long interval = request.intervalMillis();
        ScheduledFuture<?> future = interval > 0
                ? executor.scheduleAtFixedRate(run, request.initialDelayMillis, interval, TimeUnit.MILLISECONDS)
                : executor.schedule(run, request.initialDelayMillis, TimeUnit.MILLISECONDS);
        scheduled.put(request.id, future);
    }

    private void scheduleWaiting() {
        while (!waiting.isEmpty() && scheduled.size() < maxSchedulerLimit) {
            schedule(waiting.poll());
        }
    }

    private void runWork(WorkRequest request) {
        ListenableWorker.Result result;
        try {
            Constructor<? extends ListenableWorker> constructor = request.workerClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            ListenableWorker worker = constructor.newInstance();
            worker.setUp(request.id, request.inputData);
            result = worker.startWork();
        } catch (Exception e) {
            Log.e(TAG, "Worker " + request.workerClass.getName() + " failed", e);
            result = ListenableWorker.Result.FAILURE;
        }
        Log.d(TAG, "Worker " + request.workerClass.getSimpleName() + " finished: " + result);
        if (request.intervalMillis() == 0) {
            synchronized (this) {
                requests.remove(request.id);
                scheduled.remove(request.id);
                scheduleWaiting();
            }
        }
    }
}
