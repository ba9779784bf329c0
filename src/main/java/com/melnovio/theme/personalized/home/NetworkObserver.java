package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Network connectivity changes, watched while the screen is on (as MobileDataObserver watches the
 * mobile data setting) and handed to EventDispatcher2, which updates what shows the network state.
 */
public final class NetworkObserver extends BroadcastReceiver implements ScreenStateListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventDispatcher2.getInstance().dispatch(AppContext.getAppContext(), intent);
        }
    }

    @Override
    public void onScreenOn() {
        ReceiverRegistry.register(AppContext.getAppContext(), this,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onScreenOff() {
        ReceiverRegistry.unregister(AppContext.getAppContext(), this);
    }
}
