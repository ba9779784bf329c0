/*
 * On click, restarts the activity's first scene and then calls onSceneStarted, so that callback
 * runs with the scene already started. The refresh listener does the same for the second scene.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.fallmaster.FallMasterProActivity;

public final class FallMasterRetryListener implements View.OnClickListener {

    private final FallMasterProActivity activity;

    public FallMasterRetryListener(final FallMasterProActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.firstScene.start();
        this.activity.onSceneStarted();
    }
}
