/*
 * Card view that inflates the message-center guide layout. In right-to-left layouts it shifts one
 * child view sideways.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

public final class MessageCenterGuideView extends BaseCardView {
    @Override
    protected final boolean isCancelable() {
        // Returning false makes the card non-cancelable.
        return false;
    }

    public MessageCenterGuideView(Context context) {
        super(context);
        inflate(context, R.layout.ni, this);

        // In RTL, the view is moved left by 140dp converted to pixels to mirror its position.
        if (DisplayUtils2.isRtl()) {
            View icon = findViewById(R.id.a9g);
            icon.setTranslationX(-DisplayUtils2.dpToPx(140.0F));
        }
    }
}
