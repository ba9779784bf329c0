/*
 * Responds to an app being uninstalled, on API 18 and newer, by removing that package from the
 * notification cleaner's unblock and blocked lists, offering its leftover folders for cleaning,
 * and refreshing the cleaner notification. The unblock-list removal runs through
 * ContentResolver.call on the receiving thread. The blocked-apps delete and the notification
 * refresh are posted together through ThreadUtils, so the refresh follows the delete. All other
 * actions are ignored.
 */
package com.melnovio.theme.personalized.home.notificationcleaner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.JunkUninstallTip;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.NotificationCleanerNotifier;
import com.melnovio.theme.personalized.home.SafeBroadcastReceiver;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

public class NotificationCleanerReceiver extends SafeBroadcastReceiver {
    @Override
    protected final void handleReceive(final Context context, Intent intent) {
        // Null intents, empty actions and devices below JELLY_BEAN_MR2 are ignored.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_REMOVED: {
                    // EXTRA_REPLACING is true during an update, where the app stays installed, so
                    // its entries are kept.
                    if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        Uri packageUri = intent.getData();
                        if (packageUri != null) {
                            // For data package:com.example.app, the scheme-specific part is
                            // com.example.app.
                            final String packageName = packageUri.getSchemeSpecificPart();
                            if (!TextUtils.isEmpty(packageName)) {
                                // The app's leftover folders are offered for cleaning.
                                JunkUninstallTip.onPackageRemoved(packageName);
                                Bundle bundle = new Bundle();
                                bundle.putString("EXTRA_APP_PACKAGE_NAME", packageName);
                                // The provider method is named by string and reads the package
                                // from the EXTRA_APP_PACKAGE_NAME bundle key.
                                AppContext.getAppContext().getContentResolver().call(
                                        NotificationCleanerProvider.getUnblockListUri(AppContext.getAppContext()),
                                        "METHOD_REMOVE_APP_FROM_UNBLOCK_LIST", null, bundle);
                                ThreadUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // remove the package from the blocked apps list
                                        AppContext.getAppContext().getContentResolver()
                                                .delete(
                                                        NotificationCleanerProvider.getBlockedAppsUri(
                                                                AppContext.getAppContext()),
                                                        "package_name=?",
                                                        new String[]{packageName});
                                        // Posted in the same runnable after the delete, so the
                                        // refresh runs only once the package's blocked rows are
                                        // gone.
                                        NotificationCleanerNotifier.postCleanerNotification();
                                    }
                                });
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
