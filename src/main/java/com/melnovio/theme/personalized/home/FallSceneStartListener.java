/*
 * When its scene reports finishing, stops the activity's second scene and calls showResult(true).
 * FallSceneEndListener stops the first scene and passes false, so the flag tells showResult which
 * of the two fired.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.fallmaster.FallMasterProActivity;
import com.melnovio.theme.personalized.home.fallmaster.FallScene;

public final class FallSceneStartListener implements FallScene.OnFinishListener {

    private final FallMasterProActivity activity;

    public FallSceneStartListener(final FallMasterProActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        this.activity.secondScene.stop();
        this.activity.showResult(true);
    }
}
