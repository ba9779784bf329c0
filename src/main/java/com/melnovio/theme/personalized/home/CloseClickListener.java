/*
 * Logs a close-button analytics event and then asks the panel to dismiss its content, passing
 * true.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final TipPanel holder;

    CloseClickListener(TipPanel holder) {
        this.holder = holder;
    }

    @Override
    final public void onClick(View v) {
        Analytics.logEvent("DesktopTips_WouldYouRather_CloseButton_Click");
        holder.dismissContent(true);
    }
}
