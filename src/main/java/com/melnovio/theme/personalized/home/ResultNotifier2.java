/*
 * Holds a context and a name. ResultCallback receives a success flag together with the notifier
 * that produced it.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

public class ResultNotifier2 {
    public static final String TAG = ResultNotifier2.class.getSimpleName();
    public String name;
    public Context context;
    public ResultNotifier2(Context context) {
        this.context = context;
    }

    public interface ResultCallback {
        void onResult(boolean successful, ResultNotifier2 resultNotifier);
    }
}
