package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import com.calbefen.notification.NotificationMessageAlertActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages that the message alert shows, grouped by app and sender in arrival order; the
 * alert shows the first group and empties the store when it closes.
 */
public final class NotificationStore {
    private static final NotificationStore INSTANCE = new NotificationStore();

    public final ArrayList<NotificationInfo> notifications = new ArrayList<>();
    /** Messages held back (tagged WhatsApp ones while the screen is off). */
    public final ArrayList<NotificationInfo> pending = new ArrayList<>();
    private final ArrayList<MessageGroup> groups = new ArrayList<>();

    public static NotificationStore getInstance() {
        return INSTANCE;
    }

    /** Stores a message; with onLockScreen the alert opens over the lock screen for it. */
    public void add(NotificationInfo info, boolean onLockScreen) {
        store(info);
        if (onLockScreen) {
            NotificationMessageAlertActivity.launch(true);
        }
    }

    /** Stores a message and opens the alert (or brings the open one up to date). */
    public void show(NotificationInfo info) {
        store(info);
        NotificationMessageAlertActivity.launch(false);
    }

    private synchronized void store(NotificationInfo info) {
        notifications.add(info);
        for (MessageGroup group : groups) {
            if (group instanceof AppMessageGroup
                    && TextUtils.equals(((AppMessageGroup) group).packageName, info.packageName)
                    && TextUtils.equals(group.title, info.title)) {
                group.addMessage(info);
                return;
            }
        }
        AppMessageGroup group = new AppMessageGroup(info.packageName);
        group.addMessage(info);
        groups.add(group);
    }

    public synchronized List<MessageGroup> getMessageGroups() {
        return new ArrayList<>(groups);
    }

    /** Drops the first group, the one the alert has shown. */
    public synchronized void removeCurrent() {
        if (!groups.isEmpty()) {
            notifications.removeAll(groups.remove(0).messages);
        }
    }

    public synchronized void clear() {
        groups.clear();
        notifications.clear();
        pending.clear();
    }
}
