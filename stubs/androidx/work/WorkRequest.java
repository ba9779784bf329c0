// Stand-in for androidx.work.WorkRequest (androidx.work is not served here): a worker class with
// its input, tags and timing, identified by a UUID.
package androidx.work;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
    final UUID id = UUID.randomUUID();
    final Class<? extends ListenableWorker> workerClass;
    final Data inputData;
    final Set<String> tags;
    final long initialDelayMillis;

    WorkRequest(Builder<?, ?> builder) {
        workerClass = builder.workerClass;
        inputData = builder.inputData;
        tags = Collections.unmodifiableSet(new HashSet<>(builder.tags));
        initialDelayMillis = builder.initialDelayMillis;
    }

    public UUID getId() {
        return id;
    }

    public Set<String> getTags() {
        return tags;
    }

    /** Milliseconds between runs, or 0 for work that runs once. */
    long intervalMillis() {
        return 0;
    }

    public abstract static class Builder<B extends Builder<B, W>, W extends WorkRequest> {
        final Class<? extends ListenableWorker> workerClass;
        Data inputData = Data.EMPTY;
        final Set<String> tags = new HashSet<>();
        long initialDelayMillis;

        Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
            tags.add(workerClass.getName());
        }

        abstract B self();

        public abstract W build();

        public B setInputData(Data data) {
            inputData = data;
            return self();
        }

        public B addTag(String tag) {
            tags.add(tag);
            return self();
        }

        public B setInitialDelay(long duration, TimeUnit timeUnit) {
            initialDelayMillis = timeUnit.toMillis(duration);
            return self();
        }
    }
}
