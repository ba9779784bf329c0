package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;

/**
 * The notification toolbar's CPU cooler button: opens the CPU cooler.
 */
public final class CpuCoolerActionHandler implements Runnable {
    private final EventDispatcher2 dispatcher;
    private final Context context;

    public CpuCoolerActionHandler(EventDispatcher2 dispatcher, Context context) {
        this.dispatcher = dispatcher;
        this.context = context;
    }

    @Override
    public void run() {
        ActivityLauncher.launch(context, new Intent(context, CpuCoolDownActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
