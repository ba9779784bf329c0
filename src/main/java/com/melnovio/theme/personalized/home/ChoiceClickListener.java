/*
 * Opens the panel's popup for the would-you-rather content type when its view is tapped, passing
 * the context captured at construction and the clicked view.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

final class ChoiceClickListener implements View.OnClickListener {

    private final TipPanel holder;
    private final Context context;

    ChoiceClickListener(TipPanel holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    final public void onClick(View v) {
        holder.showPopup(context, v, ContentTipsManager.ContentType.WOULD_YOU_RATHER);
    }
}
