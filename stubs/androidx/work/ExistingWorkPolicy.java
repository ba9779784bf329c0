// Stand-in for androidx.work.ExistingWorkPolicy (androidx.work is not served here): what
// beginUniqueWork does when work under the same unique name is still pending.
package androidx.work;

public enum ExistingWorkPolicy {
    /** Cancel the pending work and enqueue the new request. */
    REPLACE,
    /** Keep the pending work and drop the new request. */
    KEEP
}
