/*
 * Lets callers get a renderer for a request and response pair; the implementation shown returns
 * null when the response lacks needed data.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaej;
import com.google.android.gms.internal.ads.zzang;

/**
 * Constructs instances of {@link AdRenderer}.
 */
public interface AdapterFactory {
    AdRenderer create(Context context, zzang request, zzaej response);
}
