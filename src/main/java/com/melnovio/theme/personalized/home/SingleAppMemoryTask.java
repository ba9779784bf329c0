/*
 * Kills the processes of one app in the background with ProcessKiller.killApp and returns that
 * app.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.memory.HSAppMemory;

public final class SingleAppMemoryTask extends BackgroundTask<HSAppMemory, Integer, HSAppMemory> {

    @Override
    protected HSAppMemory doInBackground(HSAppMemory... params) {

        // Only the first parameter is used. A missing or null app makes the task return null
        // without killing anything.
        if (params != null && params.length != 0) {
            HSAppMemory app = params[0];
            if (app != null) {
                ProcessKiller.killApp(app);
                return app;
            }
        }

        return null;
    }

    public SingleAppMemoryTask(TaskCallback<Integer, HSAppMemory> callback) {
        super(callback);

    }
}
