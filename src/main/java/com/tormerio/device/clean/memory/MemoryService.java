package com.tormerio.device.clean.memory;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands out the in-process MemoryServiceImpl to the clients that bind it.
 */
public class MemoryService extends Service {

    @Override
    public IBinder onBind(final Intent intent) {
        return MemoryServiceImpl.getInstance();
    }
}
