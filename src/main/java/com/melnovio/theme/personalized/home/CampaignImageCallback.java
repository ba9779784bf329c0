/*
 * When Glide delivers a campaign's image, this target builds an image-only custom notification for
 * the CampaignBean. It sets click and delete intents that carry the campaign, and it applies
 * ongoing and alert settings from config. It then records the notification in ThemeNotifier's
 * shared static state, saves that state, and posts the notification. Nothing happens if the bitmap
 * or the campaign is null.
 */
package com.melnovio.theme.personalized.home;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.widget.RemoteViews;

import com.melnovio.theme.personalized.home.customize.theme.data.bean.CampaignBean;

public final class CampaignImageCallback extends SimpleTarget {
    final ThemeNotifier notifier;
    final CampaignBean campaign;

    public CampaignImageCallback(ThemeNotifier themeNotifier, CampaignBean campaignBean) {
        this.notifier = themeNotifier;
        this.campaign = campaignBean;
    }

    @Override
    public final void onResourceReady(Object resource, Transition imageTransition) {
        Bitmap bitmap = (Bitmap) resource;
        if (bitmap != null && this.campaign != null) {
            Context appContext = AppContext.getAppContext();
            // The id is the hash of the campaign name's tag, so a campaign with the same name
            // always gets the same id and replaces its earlier notification.
            int hashCode = DisplayUtils.getNotificationTag(this.campaign.name).hashCode();
            RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.on);
            remoteViews.setImageViewBitmap(R.id.b5f, bitmap);
            // Both text views and the b5c image are hidden.
            remoteViews.setViewVisibility(R.id.b5d, View.GONE);
            remoteViews.setViewVisibility(R.id.b5e, View.GONE);
            remoteViews.setViewVisibility(R.id.b5c, View.GONE);
            // One customizer serves both intents, so tapping and dismissing both deliver the same
            // campaign extra.
            EventDispatcher2.IntentInitializer intentCustomizer = new EventDispatcher2.IntentInitializer() {
                @Override
                public final void initialize(Intent intent) {
                    intent.putExtra("theme_campaign", campaign);
                }
            };
            PendingIntent clickIntent = EventDispatcher2.getInstance().createAction("action_theme", true, intentCustomizer);
            PendingIntent deleteIntent = EventDispatcher2.getInstance().createAction("action_theme_delete", true, intentCustomizer);
            // Unlike showThemeNotification, no large icon is set and no analytics
            // event is logged.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, NotificationUtils.DEFAULT_CHANNEL_ID).setSmallIcon(R.drawable.aio).setContent(remoteViews);
            builder.setContentIntent(clickIntent);
            NotificationCompat.Builder deleteBuilder = builder.setDeleteIntent(deleteIntent);
            // Whether the notification is ongoing comes from the Themes/Push/StayPush config
            // value.
            deleteBuilder.setOngoing(ConfigReader2.getBoolean("Themes", "Push", "StayPush"));
            NotificationCompat.Builder autoCancel = deleteBuilder.setAutoCancel(true);
            // In the heads-up branch, 7 is DEFAULT_SOUND | DEFAULT_VIBRATE | DEFAULT_LIGHTS, and
            // maximum priority asks for a heads-up display. An exception from setPriority is
            // swallowed, so the notification is still posted.
            if (ConfigReader.getBooleanConfig(false, "Application", "Notification", "HeadsUp", "Weather")) {
                autoCancel.setDefaults(7);
                try {
                    autoCancel.setPriority(NotificationCompat.PRIORITY_MAX);
                } catch (Exception unused) {
                }
            } else {
                autoCancel.setDefaults(NotificationCompat.DEFAULT_ALL);
            }
            // Adding the name to themePackages makes pickCampaignBean and pickRandomPushTheme skip
            // it from now on. Saving right after keeps that across restarts.
            ThemeNotifier.notificationIds.add(Integer.valueOf(hashCode));
            ThemeNotifier.themePackages.add(this.campaign.name);
            ThemeNotifier.saveNotificationThemes();
            ThemeNotifier.saveLastNotificationTime();
            // The channel is created with localized name and description strings, and the result
            // is passed to notify together with the id and the builder.
            NotificationUtils.notify(hashCode, autoCancel, NotificationUtils.createChannel(NotificationUtils.DEFAULT_CHANNEL_ID, AppContext.getAppContext().getResources().getString(R.string.a_1), AppContext.getAppContext().getResources().getString(R.string.a_2)));
        }
    }
}
