/*
 * Opens the panel's tooltip popup, anchored at the tapped help view, for the FUN_FACTS type with
 * no game type.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

final class FunFactHelpListener implements View.OnClickListener {

    private final TipPanel parent;
    private final Context context;

    FunFactHelpListener(final TipPanel parent, final Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        parent.showPopup(context, v, ContentTipsManager.ContentType.FUN_FACTS);
    }
}
