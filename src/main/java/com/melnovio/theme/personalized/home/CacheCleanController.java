/*
 * Holds the state of one cache clean run that CleanTaskCallback and the clean runnables share: the
 * task, the listener, the Handler that callbacks are posted to, and a running flag.
 * notifyCompletion ends a run with an error. The flag lets only the first ending report, and the
 * posted callback then clears the listener and handler so later posts reach no one.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheCleanListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheCleanController {
    public CacheDeleteTask2 cleanTask;
    public IPathFileCacheCleanListener cleanListener;
    public Handler handler;
    /**
     * Progress and start callbacks are posted only while this is true, and each ending uses
     * compareAndSet to claim the single final callback.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    public final void notifyCompletion(int errorCode, final String reason) {
        final int actualErrorCode;
        // Codes 3 and 4 both become 4, and any unknown code, for example 7, becomes 0.
        switch(errorCode) {
            case 0:
                actualErrorCode = 0;
                break;
            case 1:
                actualErrorCode = 1;
                break;
            case 2:
                actualErrorCode = 2;
                break;
            case 3:
            case 4:
                actualErrorCode = 4;
                break;
            default:
                actualErrorCode = 0;
        }

        if (running.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (cleanListener != null) {
                        try {
                            cleanListener.onFailed(actualErrorCode, reason);
                            handler = null;
                            cleanListener = null;
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                            handler = null;
                            cleanListener = null;
                        }
                    }
                }
            });
        }
    }
}
