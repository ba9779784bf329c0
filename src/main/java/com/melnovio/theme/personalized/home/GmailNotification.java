/*
 * Adjusts notifications from the Gmail package on API 19 and above: after the base bundle handling
 * it takes the title and expanded text from the extras, drops the expanded text's first line, and
 * borrows the Notification object of a stored entry whose title matches.
 */
package com.melnovio.theme.personalized.home;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class GmailNotification extends NotificationInfo {
    public GmailNotification(String packageName, String key, int id, Notification notification) {
        super(packageName, key, id, notification);
    }

    public final void applyBundle(Bundle bundle) {
        super.applyBundle(bundle);
        if (TextUtils.equals(this.packageName, "com.google.android.gm") && Build.VERSION.SDK_INT >= 19) {
            // The title extra must be present; toString on a missing one throws.
            this.title = bundle.getCharSequence("android.title").toString();
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and above a missing big text clears bigText and returns before the
                // first-line trim and title matching.
                if (bundle.getCharSequence("android.bigText") == null) {
                    this.bigText = null;
                    return;
                }

                this.bigText = bundle.getCharSequence("android.bigText").toString();
            }

            if (this.bigText.contains("\n")) {
                // Keeps text after the first newline: "Alice\nHello" gives start 6 and "Hello"; a
                // newline as the last character leaves the text unchanged.
                int start = this.bigText.indexOf("\n") + 1;
                if (start < this.bigText.length()) {
                    this.bigText = this.bigText.substring(start);
                }
            }

            ArrayList<NotificationInfo> list = NotificationStore.getInstance().notifications;
            if (list != null && list.size() > 0) {
                Iterator<NotificationInfo> iterator = list.iterator();

                NotificationInfo info;
                // Scans for the first stored entry whose title equals this one; TextUtils.equals
                // treats two nulls as equal, and finding none leaves the notification untouched.
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    info = iterator.next();
                } while (!TextUtils.equals(info.title, this.title));

                this.notification = info.notification;
            }
        }

    }
}
