/*
 * Callable that returns the signals produced by the generator in the owner's clickSignals for the
 * owner's context.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.ads.internal.zzd;

import java.util.concurrent.Callable;

public final class SignalFetchCallable implements Callable {
    private final zzd owner;

    public SignalFetchCallable(zzd owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        return this.owner.T.clickSignals.generator.getSignals(this.owner.T.context);
    }
}
