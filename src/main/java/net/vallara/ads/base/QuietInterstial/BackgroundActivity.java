package net.vallara.ads.base.QuietInterstial;

import android.app.Activity;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.Popup;

public class BackgroundActivity extends Activity {
    private static Popup pendingTask;

    public static void setPendingTask(Popup task) {
        pendingTask = task;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the task and clears the slot so it runs once. The activity finishes either way.
        Popup task = pendingTask;
        pendingTask = null;
        if (task != null) {
            task.load();
        }
        finish();
    }
}
