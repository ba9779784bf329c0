package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;

import java.util.List;

/**
 * Hint badges on desktop feature icons: a new user's feature gets its default badge (on the icon
 * and on the folder icons that hold it) until the feature is first opened.
 */
public class BadgeHintHelper {
    public final PrefsManager prefs = PrefsManager.getDefault();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Badges feature featureId and refreshes the folder icons so their previews show it. */
    public void showHint(DesktopLauncher launcher, List<FolderIcon> folderIcons, int featureId) {
        if (launcher.isDestroyed()
                || prefs.getBoolean("hint_icon_badge_disabled_" + FeatureInfo.getName(featureId), false)) {
            return;
        }
        BadgeManager.setBadge(featureId, null);
        for (FolderIcon icon : folderIcons) {
            icon.updateBadge();
        }
    }

    /** The feature was opened: its hint is not shown again. */
    public void onFeatureClicked(String featureKey) {
        prefs.putBoolean("hint_icon_badge_disabled_" + featureKey, true);
    }

    /** A hint dialog waiting to be shown; held back while dialogLocked. */
    public Runnable pendingDialog;
    public boolean dialogLocked;

    /** A panel that shows over the desktop lifts the lock that a showing dialog set. */
    public void unLockIfDialogIsShow(boolean dialogShown) {
        if (dialogShown) {
            dialogLocked = false;
        }
    }

    /** Posts the pending hint dialog, unless it is locked; immediately drops it from the queue first. */
    public void postDialog(boolean immediately) {
        if (pendingDialog == null || dialogLocked) {
            return;
        }
        handler.removeCallbacks(pendingDialog);
        if (immediately) {
            handler.post(pendingDialog);
        } else {
            handler.postDelayed(pendingDialog, 500);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
