/*
 * When its scene reports finishing, stops the activity's first scene and calls showResult(false).
 * FallSceneStartListener stops the second scene and passes true, so the flag is all that tells
 * showResult which of the two listeners fired.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.fallmaster.FallMasterProActivity;
import com.melnovio.theme.personalized.home.fallmaster.FallScene;

public final class FallSceneEndListener implements FallScene.OnFinishListener {

    private final FallMasterProActivity activity;

    public FallSceneEndListener(final FallMasterProActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        this.activity.firstScene.stop();
        this.activity.showResult(false);
    }
}
