package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

final class ShowToastTask implements Runnable {
    final String message;
    final int duration;

    ShowToastTask(String message) {
        this.message = message;
        this.duration = Toast.LENGTH_SHORT;
    }

    @Override
    public final void run() {
        // Created once with the first message; later runs only swap the text, and the duration is
        // always short.
        if (ToastUtils.toast == null) {
            Context context = AppContext.getAppContext();
            ToastUtils.toast = Toast.makeText(context, message, duration);
            // Centers the message; if the toast has no default view (a text toast on API 30+) or
            // that view has no message TextView, the text keeps its gravity.
            View view = ToastUtils.toast.getView();
            TextView tv = view == null ? null : (TextView) view.findViewById(android.R.id.message);
            if (tv != null) {
                tv.setGravity(Gravity.CENTER);
            }
        }
        ToastUtils.toast.setText(message);

        try {
            ToastUtils.toast.show();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
