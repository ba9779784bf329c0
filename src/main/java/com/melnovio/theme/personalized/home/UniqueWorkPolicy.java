package com.melnovio.theme.personalized.home;

import androidx.work.ExistingWorkPolicy;

/**
 * The policy for unique work that is enqueued again while still pending: the pending one stays.
 */
public final class UniqueWorkPolicy {
    public static final ExistingWorkPolicy DEFAULT_POLICY = ExistingWorkPolicy.KEEP;
}
