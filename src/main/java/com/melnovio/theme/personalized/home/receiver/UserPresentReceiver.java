/*
 * Runs when the user unlocks the device. It sets a flag that allows the smart assistant to show
 * and posts "user_present" on the app's event bus.
 */
package com.melnovio.theme.personalized.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.PrefsManager;

public class UserPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefsManager.getStore(AppContext.STORE_DEFAULT).putBoolean("pref_key_could_show_smart_assistant", true);
        EventBus.post("user_present");
    }
}
