package com.tormerio.device.clean.junk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands out the in-process JunkServiceImpl to the clients that bind it.
 */
public class JunkService extends Service {

    @Override
    public IBinder onBind(final Intent intent) {
        return JunkServiceImpl.getInstance();
    }
}
