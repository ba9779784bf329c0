/*
 * A list entry of view type 5 that pairs an AdInfoHolder model with a checked flag.
 */
package com.melnovio.theme.personalized.home;

public final class SwitchItem implements HomeItem {
    public AdInfoHolder model;
    public boolean checked;

    @Override
    public int getViewType() {
        return 5;
    }
}
