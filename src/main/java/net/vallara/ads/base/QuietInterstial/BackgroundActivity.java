/*
 * Starts loading an interstitial that was handed over with setPendingTask, then finishes at once.
 * The static slot is read and cleared in onCreate, so each task that is set is loaded at most
 * once.
 */
package net.vallara.ads.base.QuietInterstial;

import android.app.Activity;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.InterstitialAdBase;

public class BackgroundActivity extends Activity {
    private static InterstitialAdBase pendingTask;

    public static void setPendingTask(InterstitialAdBase task) {
        pendingTask = task;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialAdBase task = pendingTask;
        pendingTask = null;
        if (task != null) {
            task.load();
        }
        finish();
    }
}
