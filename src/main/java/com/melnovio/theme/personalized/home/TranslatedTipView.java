/*
 * Card view that cannot be cancelled; it inflates its layout into itself and, in right-to-left
 * layouts, shifts the a9g view 140 dp to the left.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

public final class TranslatedTipView extends BaseCardView {

    public TranslatedTipView(Context context) {
        super(context);
        View.inflate(context, R.layout.ks, this);
        if (DisplayUtils2.isRtl()) {
            findViewById(R.id.a9g).setTranslationX(-DisplayUtils2.dpToPx(140.0F));
        }
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

}
