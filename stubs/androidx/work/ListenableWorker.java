// Stand-in for androidx.work.ListenableWorker (androidx.work is not served here): the base of
// every worker that WorkManager creates by its class and runs on a background thread.
package androidx.work;

import java.util.UUID;

public abstract class ListenableWorker {
    public enum Result { SUCCESS, FAILURE }

    private Data inputData = Data.EMPTY;
    private UUID id;

    public final Data getInputData() {
        return inputData;
    }

    public final UUID getId() {
        return id;
    }

    final void setUp(UUID id, Data inputData) {
        this.id = id;
        this.inputData = inputData;
    }

    /** Runs the work on a background thread of WorkManager. */
    public abstract Result startWork();
}
