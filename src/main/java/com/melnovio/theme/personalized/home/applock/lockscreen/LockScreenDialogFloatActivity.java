/*
 * Shows one of the shared lock-screen dialog views inside an ordinary activity, for when the view
 * can't be added as an overlay window. onCreate takes the view from AppLockMonitor according to
 * the int extra and adds it to the root with the view's own params. It then waits on the event bus
 * and finishes on the dismiss event; onDestroy detaches the view and unregisters.
 */
package com.melnovio.theme.personalized.home.applock.lockscreen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.AppLockMonitor;
import com.melnovio.theme.personalized.home.BaseDialogActivity;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.R;

public class LockScreenDialogFloatActivity extends BaseDialogActivity implements EventListener {
    /**
     * Key of the int extra that LockScreenDialogFloatWindow.show fills from its tag.
     */
    static String extraType = "type";
    public static String eventDismiss = "event_dismiss";
    private FrameLayout root;
    private LockScreenDialogFloatWindow floatWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j6);
        root = findViewById(R.id.in);
        root.removeAllViews();
        // Type 2 selects relockDialog; any other value, including the default 1 when the extra is
        // absent, selects unlockDialog.
        int type = getIntent().getIntExtra(extraType, 1);
        AppLockMonitor appLockMonitor = AppLockMonitor.getInstance();
        floatWindow = (type == 2 ? appLockMonitor.relockDialog : appLockMonitor.unlockDialog);
        if (root != null && floatWindow != null) {
            ViewGroup.LayoutParams param = floatWindow.getWindowParam();
            new StringBuilder("show guide:").append(param).append("\n LockScreenDialogFloatWindow.parent == ").append(floatWindow.getParent());
            root.addView(floatWindow, param);
            // Registration only happens once a view was attached; otherwise the activity finishes
            // at once.
            EventBus.register(eventDismiss, this);
        } else {
            finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        root.removeAllViews();
        EventBus.unregister(this);
    }

    @Override
    public final void onEvent(String category, Event event) {
        if (TextUtils.equals(category, eventDismiss)) {
            finish();
        }
    }
}
