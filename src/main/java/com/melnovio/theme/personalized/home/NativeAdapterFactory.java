/*
 * Holds one MapProvider and passes it to every DefaultAdRenderer it creates, so all renderers from
 * one factory share the same source of extra values.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaej;
import com.google.android.gms.internal.ads.zzang;

/**
 * An implementation of {@link AdapterFactory} which creates {@link DefaultAdRenderer}s.
 */
@KeepAnnotation
public final class NativeAdapterFactory implements AdapterFactory {
    private MapProvider mapProvider;

    public NativeAdapterFactory(MapProvider mapProvider) {
        this.mapProvider = mapProvider;
    }

    @Override
    public final AdRenderer create(Context context, zzang options, zzaej settings) {
        // Returns null rather than a renderer when settings.bo is null, so callers must check the
        // result before use.
        return settings.bo != null ? new DefaultAdRenderer(context, options, settings.bo,
                settings.S, this.mapProvider) : null;
    }
}
