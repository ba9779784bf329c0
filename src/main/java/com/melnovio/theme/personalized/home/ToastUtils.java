/*
 * Shows toasts by resolving the message text, from a string id when one is given, and posting a
 * ShowToastTask through ThreadUtils; the task reuses the shared static toast and replaces its text
 * on each show.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.widget.Toast;

/**
 * Silly helper methods to show a Toast.
 */
public final class ToastUtils {

    /**
     * Created by ShowToastTask on the first show and reused afterwards; it is null until then.
     */
    static Toast toast;

    /**
     * @param messageId string id of message to be shown in this toast.
     */
    public static void showToast(int messageId) {
        Context context = AppContext.getAppContext();
        String message = context.getString(messageId);
        ThreadUtils.post(new ShowToastTask(message));
    }

    public static void showToast(int messageId, int duration) {
        show(AppContext.getAppContext().getString(messageId), duration);
    }

    public static void showToast(CharSequence message, int duration) {
        show(message, duration);
    }

    public static void show(int messageId, int duration) {
        show(AppContext.getAppContext().getString(messageId), duration);
    }

    public static void show(CharSequence message, int duration) {
        // String.valueOf turns a null message into the text "null".
        ThreadUtils.post(new ShowToastTask(String.valueOf(message)));
    }

}
