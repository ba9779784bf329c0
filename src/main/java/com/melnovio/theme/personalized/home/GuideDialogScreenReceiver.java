package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen on/off receiver of the ":work" process: when the screen comes on, the guide dialog is
 * shown (GuideDialogDisplayer). Screen off is ignored.
 */
final class GuideDialogScreenReceiver extends BroadcastReceiver {
    private final GuideDialogDisplayer displayer;

    GuideDialogScreenReceiver(GuideDialogDisplayer displayer) {
        this.displayer = displayer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            displayer.show(context);
        }
    }
}
