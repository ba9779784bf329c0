// Stand-in for androidx.work.OneTimeWorkRequest (androidx.work is not served here): work that runs
// once, after its initial delay.
package androidx.work;

public class OneTimeWorkRequest extends WorkRequest {
    protected OneTimeWorkRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends WorkRequest.Builder<Builder, OneTimeWorkRequest> {
        public Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        @Override
        Builder self() {
            return this;
        }

        @Override
        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
