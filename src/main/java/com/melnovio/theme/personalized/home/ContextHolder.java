/*
 * Holds a Context that is passed at construction in a private field.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

public final class ContextHolder {

    private Context mContext;

    public ContextHolder(Context context) {
        mContext = context;
    }
}
