package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The zmoji library's request to show the guide dialog (action
 * com.futurebits.zmoji.lib.intent.action.SHOW_GUIDE_DIALOG), registered in the ":zmojilibrary"
 * process.
 */
final class ZmojiGuideReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new GuideDialogDisplayer().show(context);
    }
}
