/*
 * Forwards a tap to TipPanel.disableContent with the content type and game type captured at
 * construction. TipPanel attaches it to its popup's text, and the game type is null when the popup
 * came from showPopup.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {

    private final TipPanel content;
    private final ContentTipsManager.ContentType type;
    private final ContentTipsManager.GameType gameType;

    ContentClickListener(final TipPanel content,
                         final ContentTipsManager.ContentType type,
                         final ContentTipsManager.GameType gameType) {

        this.content = content;
        this.type = type;
        this.gameType = gameType;
    }

    @Override
    public void onClick(final View v) {

        content.disableContent(type, gameType);
    }
}
