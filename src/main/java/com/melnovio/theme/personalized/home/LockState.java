/*
 * Holds a shutdown flag that starts false and a private monitor object; it declares no methods.
 */
package com.melnovio.theme.personalized.home;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.GuardedBy;

@AdsInternal
@ParametersAreNonnullByDefault
public final class LockState {
    @GuardedBy("mPoolLock")
    private boolean shutdown = false;
    private final Object lock = new Object();
}
