// Stand-in for androidx.work.WorkContinuation (androidx.work is not served here): unique work that
// beginUniqueWork has set up and enqueue hands to WorkManager.
package androidx.work;

public final class WorkContinuation {
    private final WorkManager workManager;
    private final String uniqueName;
    private final ExistingWorkPolicy policy;
    private final OneTimeWorkRequest request;

    WorkContinuation(WorkManager workManager, String uniqueName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        this.workManager = workManager;
        this.uniqueName = uniqueName;
        this.policy = policy;
        this.request = request;
    }

    public void enqueue() {
        workManager.enqueueUnique(uniqueName, policy, request);
    }
}
