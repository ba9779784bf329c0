/*
 * Hosts the shared lock view inside an ordinary activity, as an alternative to adding it as an
 * overlay window. On create it asks AppLockMonitor to build its lock window. It detaches that view
 * from any earlier parent, adds it to the layout container using the view's own window parameters,
 * and subscribes to the dismiss topic on EventBus. AppLockFloatWindow.release posts that topic
 * when it cannot draw overlays, and this activity finishes in response. Destroy empties the
 * container and unsubscribes.
 */
package com.melnovio.theme.personalized.home.applock.lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.desktop.LauncherExtension;
import com.melnovio.theme.personalized.home.TrackedActivity;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.AppLockMonitor;
import com.melnovio.theme.personalized.home.ActivityLauncher;

public class AppLockFloatActivity extends TrackedActivity implements EventListener {

    /**
     * Topic shared with AppLockFloatWindow.release. A post on it ends whichever instance of this
     * activity is registered.
     */
    public static String dismissEvent = "event_dismiss";
    private FrameLayout container;

    private AppLockFloatWindow floatWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j6);
        this.container = (FrameLayout) findViewById(R.id.in);
        this.container.removeAllViews();
        AppLockMonitor monitor = AppLockMonitor.getInstance();
        monitor.initLockWindow();
        floatWindow = monitor.lockWindow;
        if (this.container == null || this.floatWindow == null) {
            finish();
            return;
        }
        // The lock view may still be attached to a previous host.
        if (floatWindow.getParent() != null && (floatWindow.getParent() instanceof ViewGroup)) {
            ((ViewGroup) floatWindow.getParent()).removeView(floatWindow);
        }
        ViewGroup.LayoutParams param = floatWindow.getWindowParam();
        new StringBuilder("show guide:").append(param).append("\n appLockFloatWindow.parent == ").append(floatWindow.getParent());
        this.container.addView(this.floatWindow, param);
        EventBus.register(dismissEvent, this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emptying the container frees the lock view, which AppLockMonitor keeps between showings,
        // so the next onCreate can attach it again.
        this.container.removeAllViews();
        EventBus.unregister(this);
    }

    @Override
    public final void onEvent(String topic, Event evt) {
        if (TextUtils.equals(topic, dismissEvent)) {
            finish();
        }
    }

    /**
     * Never calls super, so back does not finish this activity. It starts LauncherExtension
     * instead, and the lock view stays in place underneath.
     */
    @Override
    public void onBackPressed() {
        ActivityLauncher.startActivity(this, new Intent(this, LauncherExtension.class));
    }
}
