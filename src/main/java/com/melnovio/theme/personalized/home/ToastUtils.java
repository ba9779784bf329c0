package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.widget.Toast;

/**
 * Silly helper methods to show a Toast.
 */
public final class ToastUtils {

    /**
     * One toast is reused for every message, so a new message replaces the current text.
     */
    static Toast toast;

    /**
     * @param messageId string id of message to be shown in this toast.
     */
    public static void showToast(int messageId) {
        Context context = BaseApplication.getAppContext();
        String message = context.getString(messageId);
        ThreadRunner.post(new ShowToastTask(message));
    }

}
