/*
 * Wraps a native-ad adapter as a list entry of view type 20.
 */
package com.melnovio.theme.personalized.home;

public final class CardItem implements HomeItem {
    public NativeAdAdapter card;

    @Override
    public int getViewType() {
        return 20;
    }
}
