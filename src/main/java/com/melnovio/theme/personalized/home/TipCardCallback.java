/*
 * Callback that receives a DesktopTipCard; it is passed to a card's bind and slideOut.
 */
package com.melnovio.theme.personalized.home;

public interface TipCardCallback {
    void onCard(DesktopTipCard desktopTipCard);
}
