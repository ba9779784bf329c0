/*
 * Runnable that hands its stored SignInResponse, together with its client, to zzby.S when run,
 * typically after being posted to another thread.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.api.internal.zzby;
import com.google.android.gms.signin.internal.SignInResponse;

public final class SignInResponseRunnable implements Runnable {
    private final zzby client;

    private final SignInResponse response;

    public SignInResponseRunnable(zzby signInClient, SignInResponse signInResponse) {
        this.client = signInClient;
        this.response = signInResponse;
    }

    @Override
    public final void run() {
        zzby.S(this.client, this.response);
    }
}
