package com.melnovio.theme.personalized.home;

import java.util.List;

/**
 * Delivers one query result on the listener's Handler thread. A null listener is skipped.
 */
final class QueryResultRunnable implements Runnable {
    final UsageQuery usageQuery;
    final UsageQuery.Listener listener;
    final List list;
    final long total;

    QueryResultRunnable(UsageQuery query, UsageQuery.Listener listener, List list, long total) {
        this.usageQuery = query;
        this.listener = listener;
        this.list = list;
        this.total = total;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onSucceeded(this.list, this.total);
        }
    }
}
