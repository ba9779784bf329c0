/*
 * Binds to the ads cache service through BaseGmsClient and turns the returned binder into a zzho
 * that CacheServiceConnector calls.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.zzho;
import com.google.android.gms.internal.ads.zzhp;

@AdsInternal
public final class CacheServiceClient extends BaseGmsClient {
    @Override
    protected final String L() {
        // This descriptor string is the same one S(IBinder) uses for its local-interface lookup.
        return "com.google.android.gms.ads.internal.cache.ICacheService";
    }

    @Override
    protected final IInterface S(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.cache.ICacheService");
        // A binder whose local interface is already a zzho is returned as is; any other binder is
        // wrapped in a zzhp.
        return !(queryLocalInterface instanceof zzho) ? new zzhp(iBinder) : (zzho) queryLocalInterface;
    }

    @Override
    protected final String W() {
        return "com.google.android.gms.ads.service.CACHE";
    }

    /**
     * Casts whatever yI() returns to zzho; ConnectedCallback catches the DeadObjectException and
     * tears the client down.
     */
    public final zzho getService() throws DeadObjectException {
        return (zzho) super.yI();
    }

    CacheServiceClient(Context context, Looper looper, BaseGmsClient.do_ connectionCallbacks, BaseGmsClient.if_ failedListener) {
        super(context, looper, 123, connectionCallbacks, failedListener);
    }
}
