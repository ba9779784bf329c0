/*
 * Holds a Context and a label for a unit of work. It also defines the Callback that receives the
 * task's success flag, which AutopilotTask$1 invokes.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

public class AutopilotTask {
    public String label;
    public Context context;

    public interface Callback {
        public void onResult(boolean success, final AutopilotTask task);
    }

    public static final String TAG = AutopilotTask.class.getSimpleName();

    public AutopilotTask(Context context) {
        this.context = context;
    }
}
