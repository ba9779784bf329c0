/*
 * Visitor that matches when the component passed to visit equals the captured component and the
 * second item's user equals the captured user.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;

final class ComponentUid$8 implements ComponentUid.ItemVisitor {
    final ComponentName componentName;
    final AppEntry2 user;

    ComponentUid$8(ComponentName componentName, AppEntry2 user) {
        this.componentName = componentName;
        this.user = user;
    }

    @Override
    public final boolean visit(ItemInfo2 item, ItemInfo2 shortcutInfo, ComponentName cn) {
        // The first item argument is not consulted.
        return cn.equals(this.componentName) && shortcutInfo.user.equals(this.user);
    }
}
