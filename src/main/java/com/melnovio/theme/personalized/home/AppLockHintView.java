/*
 * Card view that inflates layout fb, shifts child a9g left by 140 dp in right-to-left layouts, and
 * opts out of animation.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

public final class AppLockHintView extends BaseCardView {

    public AppLockHintView(Context context) {
        super(context);
        View.inflate(context, R.layout.fb, this );

        if (DisplayUtils2.isRtl()) {
            findViewById(R.id.a9g).setTranslationX(-DisplayUtils2.dpToPx(140));
        }
    }

    @Override
    protected boolean isAnimated() {
        return false;
    }

}
