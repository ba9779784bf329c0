/*
 * Builds the toolbar notification channel from two string resources and passes it to
 * EventDispatcher2.registerChannel along with the dispatcher's cachedChannel. LocaleChangeTask
 * posts this task after each locale check.
 */
package com.melnovio.theme.personalized.home;

import android.app.NotificationChannel;
import android.os.Build;

/**
 * 注册通知渠道
 */
final class NotificationChannelTask implements Runnable {
    private final EventDispatcher2 host;

    NotificationChannelTask(EventDispatcher2 host) {
        this.host = host;
    }

    @Override
    public final void run() {
        EventDispatcher2 monitor = this.host;
        NotificationChannel channel = NotificationUtils.createChannel(NotificationUtils.TOOLBAR_CHANNEL_ID,
                AppContext.getAppContext().getResources().getString(R.string.a_b),
                AppContext.getAppContext().getResources().getString(R.string.a_c));
        // The sound is cleared only on Android O and later, which leaves the channel silent there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.setSound(null, null);
        }
        monitor.registerChannel(0, 0, monitor.cachedChannel, channel);
    }
}
