package com.melnovio.theme.personalized.home;

import android.content.Context;

/** Holds the context the call listener checks the overlay permission with. */
public final class OverlayHelper {
    public final Context context;

    public OverlayHelper(Context context) {
        this.context = context;
    }
}
