package com.melnovio.theme.personalized.home;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * Startup: each new clip on the clipboard is logged (Launcher_Action_Clipboard).
 */
final class RecordClipboardTask implements Runnable {
    private final LauncherApplication application;

    RecordClipboardTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.addPrimaryClipChangedListener(LauncherApplication::logClipboardAction);
        }
    }
}
