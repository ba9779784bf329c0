/*
 * Declares the callbacks that receive either a failed account-access result or a ready accessor
 * together with its granted scopes.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface AccountAccessCallbacks {
    void onAccessFailed(ConnectionResult connectionResult);

    void onAccountAccessorReady(IAccountAccessor iAccountAccessor, Set<Scope> set);
}
