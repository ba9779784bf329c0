package com.melnovio.theme.personalized.home;

import android.content.ComponentName;

/**
 * An item that is about to be added from a picker (a shortcut or widget provider): what to create
 * and which component provides it. It is placed once dropped.
 */
public class ItemRequest extends ItemInfo2 {

    public ComponentName componentName;

    public ItemRequest(int itemType, ComponentName componentName) {
        this.itemType = itemType;
        this.componentName = componentName;
    }

    @Override
    public ComponentName getTargetComponent() {
        return componentName;
    }
}
