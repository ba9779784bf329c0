/*
 * Generic job that sends an explicit broadcast to a receiver class named in its input data, with
 * the action also taken from the input. Missing input or an unknown class name gives failure.
 * Otherwise it reports success once the broadcast is sent.
 */
package com.melnovio.theme.personalized.home.schedule.workmanager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.work.Data;

import com.melnovio.theme.personalized.home.BaseWorker;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.AppContext;

public class SimpleBroadcastWorker extends BaseWorker {
    @Override
    public final int doWork() {
        Data data = getInputData();
        String packageName = data.getString("data_key_name");
        String action = data.getString("data_key_action");
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(action)) {
            return WorkResult.FAILURE;
        }

        try {
            final Context context = AppContext.getContext();
            // The data_key_name value must be a fully qualified class name loadable in this
            // process. If it is not, Class.forName throws ClassNotFoundException, which is logged
            // before returning failure.
            Intent intent = new Intent(context, Class.forName(packageName));
            intent.setAction(action);
            context.sendBroadcast(intent);
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
            return WorkResult.FAILURE;
        }

        return WorkResult.SUCCESS;
    }
}
