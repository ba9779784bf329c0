// Stand-in for androidx.work.Configuration (androidx.work is not served here): the settings
// handed to WorkManager.initialize.
package androidx.work;

public final class Configuration {
    final int maxSchedulerLimit;

    Configuration(Builder builder) {
        this.maxSchedulerLimit = builder.maxSchedulerLimit;
    }

    public static final class Builder {
        private int maxSchedulerLimit = 20;

        /** The most work requests that are running or waiting for their time at once. */
        public Builder setMaxSchedulerLimit(int limit) {
            maxSchedulerLimit = limit;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
