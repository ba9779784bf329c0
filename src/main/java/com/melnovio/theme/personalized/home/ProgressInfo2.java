/*
 * Progress record posted by UsageDbQuery: position counts matched rows starting from 1, and total
 * is the cursor's row count.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.common.HSAppUsageInfo;

public final class ProgressInfo2 {
    public HSAppUsageInfo info;
    public int position;
    public int total;

    public ProgressInfo2(int position, int total, HSAppUsageInfo info) {
        this.position = position;
        this.total = total;
        this.info = info;
    }
}
