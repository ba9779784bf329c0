/*
 * Pairs an adapter view type with the untyped data that row's view renders.
 */
package com.melnovio.theme.personalized.home;

public final class HomeItem3 {
    public int viewType;
    public Object data;

    public HomeItem3(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }
}
