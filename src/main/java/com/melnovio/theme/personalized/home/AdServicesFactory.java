/*
 * Bundles ad services that are used together: a core provider, a session provider, an adapter
 * factory and an AdContext wrapping an Android Context. The constructor is private, so create is
 * the only way to build one, and it wires in the default implementations.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

@KeepAnnotation
public final class AdServicesFactory {
    public final CoreProvider primaryProvider;
    public final AdapterFactory proxyProvider;
    public final AdContext adContext;
    public final SessionProvider sessionProvider;

    private AdServicesFactory(CoreProvider primary, SessionProvider session, AdapterFactory proxy, AdContext context) {
        this.primaryProvider = primary;
        this.sessionProvider = session;
        this.proxyProvider = proxy;
        this.adContext = context;
    }

    public static AdServicesFactory create(Context context) {
        return new AdServicesFactory(new DefaultCoreProvider(), new DefaultSessionProvider(), new NativeAdapterFactory(new EmptyMapProvider()), new AdContext(context));
    }
}
