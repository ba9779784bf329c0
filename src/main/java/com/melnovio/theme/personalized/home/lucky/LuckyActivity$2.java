/*
 * An animator end listener tied to a LuckyActivity. When the animation it is attached to finishes,
 * it asks PrefsManager to run an AutoOpenCollectionTask, built around this listener, once under
 * the key "auto_open_collection_view".
 */
package com.melnovio.theme.personalized.home.lucky;

import android.animation.Animator;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AutoOpenCollectionTask;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.AnimatorEndListener;

public final class LuckyActivity$2 extends AnimatorEndListener {
    public final LuckyActivity activity;

    public LuckyActivity$2(LuckyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        PrefsManager.get(AppContext.context).runOnce(new AutoOpenCollectionTask(this), "auto_open_collection_view");
    }
}
