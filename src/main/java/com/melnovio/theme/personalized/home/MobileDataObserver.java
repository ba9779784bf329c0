/*
 * Watches the mobile_data setting only between screen-on and screen-off. Each change posts work
 * through ThreadUtils.post that sends an action_data_change intent to the EventDispatcher2
 * instance and posts a notification.mobile.data.change event.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.database.ContentObserver;
import android.provider.Settings;

/**
 * 移动网络数据变化
 */
public final class MobileDataObserver extends ContentObserver implements ScreenStateListener {

    public MobileDataObserver() {
        // No Handler is given, so onChange is not delivered through a looper; the work is handed
        // to ThreadUtils.post instead.
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        ThreadUtils.post(() -> {
            StringBuilder sb = new StringBuilder();
            sb.append("MobileDataObserver, Mobile changed : ");
            sb.append(NetworkUtils.isConnectedToNetworkType(-1));
            Intent intent = new Intent("action_data_change");
            EventDispatcher2.getInstance().dispatch(AppContext.getAppContext(), intent);
            EventBus.post("notification.mobile.data.change");
        });
    }

    @Override
    public final void onScreenOn() {
        // The flag picks whether the key is looked up in the Global or the Secure settings table.
        // notifyForDescendants is true in both branches.
        if (LauncherSettings.useGlobalProvider) {
            AppContext.getInstance().getContentResolver().registerContentObserver(Settings.Global.getUriFor("mobile_data"), true, this);
        } else {
            AppContext.getInstance().getContentResolver().registerContentObserver(Settings.Secure.getUriFor("mobile_data"), true, this);
        }
    }

    @Override
    public final void onScreenOff() {
        AppContext.getInstance().getContentResolver().unregisterContentObserver(this);
    }
}
