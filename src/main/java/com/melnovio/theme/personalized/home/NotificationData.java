/*
 * Plain holder for the fields of one notification: texts, icon, intents, flags, ids and a
 * timestamp.
 */
package com.melnovio.theme.personalized.home;

import android.app.PendingIntent;

import java.io.Serializable;

public final class NotificationData implements Serializable {
    PendingIntent contentIntent;
    int flags;
    int requestCode;
    PendingIntent deleteIntent;
    public CharSequence summary;
    CharSequence title;
    boolean ongoing;
    public CharSequence content;
    int iconRes;
    int id;
    public int key;
    int version;
    long timestamp;

    public NotificationData() {
        // key starts as this object's identity hash, so separate instances usually get different
        // keys; version starts at 1.
        this.key = this.hashCode();
        this.version = 1;
    }
}
