/*
 * Delayed job that asks the notification receiver to clear one notification by id. A static map
 * ties each notification id to its work request UUID, so the pending job can be cancelled early.
 * Callers register the UUID after enqueuing. cancelNotification cancels the job and forgets the
 * entry, and doWork forgets it when the job runs.
 */
package com.melnovio.theme.personalized.home.schedule.workmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;

import com.melnovio.theme.personalized.home.AppManager;
import com.melnovio.theme.personalized.home.BaseWorker;
import com.melnovio.theme.personalized.home.EventDispatcher2;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.notification.NotificationReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NotificationCleanWorker extends BaseWorker {

    /**
     * Maps a notification id to the UUID of its pending clean job. An entry lives from
     * registerNotification until the job runs or is cancelled.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, UUID> notificationUuids = new HashMap<>(4);

    @Override
    public final int doWork() {
        Data input = getInputData();
        Object idValue = input.getKeyValueMap().get("data_key_notification_id");
        // -1 marks a missing id. If the key is absent or holds a non-Integer, the job fails
        // without broadcasting.
        int notificationId = -1;
        if (idValue instanceof Integer) {
            notificationId = (int) idValue;
        }
        if (notificationId == -1) {
            return WorkResult.FAILURE;
        }
        notificationUuids.remove(notificationId);
        Context context = AppContext.getContext();
        Intent requestIntent = new Intent(context, NotificationReceiver.class);
        requestIntent.setAction("action_boost_plus_longtime_no_clear");
        requestIntent.putExtra("auto_collapse", false);
        requestIntent.putExtra("notification_id", notificationId);
        requestIntent.setData(EventDispatcher2.buildUri(notificationId));
        context.sendBroadcast(requestIntent);
        return WorkResult.SUCCESS;
    }

    /**
     * Cancels work only if a UUID was registered for this id. Removing an unknown id does nothing.
     */
    public static void cancelNotification(int notificationId) {
        UUID uuid = notificationUuids.get(notificationId);
        if (uuid != null) {
            AppManager.getInstance().workManager.cancelWork(uuid);
        }
        notificationUuids.remove(notificationId);
    }

    /**
     * cancelNotification can cancel only what was registered here. A second call for the same id
     * replaces the earlier UUID.
     */
    public static void registerNotification(int notificationId, UUID uuid) {
        notificationUuids.put(notificationId, uuid);
    }

}
