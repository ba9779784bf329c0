/*
 * A list item that keeps the constructor's view type in a public field, while getViewType returns
 * 0.
 */
package com.melnovio.theme.personalized.home;

public final class LoadingItem implements HomeItem {
    public int viewType;

    @Override // com.melnovio.theme.personalized.home.HomeItem
    public final int getViewType() {
        return 0;
    }

    public LoadingItem(int i) {
        this.viewType = i;
    }
}
