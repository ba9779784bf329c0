package com.melnovio.theme.personalized.home.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.BaseCardView;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;

/**
 * Shows the pending permission guide card inside an activity when the app may not draw over
 * other apps. LauncherFloatWindowManager.removePermissionGuide closes it through CLOSE_EVENT.
 */
public class PermissionGuideActivity extends Activity implements EventListener {
    public static final String CLOSE_EVENT = "permission_guide_activity_close";

    private BaseCardView guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherFloatWindowManager manager = LauncherFloatWindowManager.getInstance();
        guide = manager.permissionGuide;
        if (guide == null) {
            finish();
            return;
        }
        if (guide.getParent() instanceof ViewGroup) {
            ((ViewGroup) guide.getParent()).removeView(guide);
        }
        setContentView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        guide.setWindowManager(manager.getWindowCallback());
        EventBus.register(CLOSE_EVENT, this);
    }

    @Override
    public void onEvent(String key, Event event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        if (guide != null && guide.getParent() instanceof ViewGroup) {
            ((ViewGroup) guide.getParent()).removeView(guide);
        }
    }
}
