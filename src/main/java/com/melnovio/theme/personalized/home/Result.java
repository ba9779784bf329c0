/*
 * Contract for result objects: each one exposes a Status through getStatus.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.api.Status;

public interface Result {

    public abstract Status getStatus();
}
