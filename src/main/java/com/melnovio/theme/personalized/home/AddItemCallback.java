/*
 * Adapts the item-update callback so that each item it receives is cast to a promotion item and
 * appended to the held list as a suggestion entry.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

final class AddItemCallback implements ItemUpdateListener {
    private final List targetList;

    AddItemCallback(List list) {
        targetList = list;
    }

    @Override
    public final void accept(int position, Object itemData) {
        HorizontalAppList.addAppItem(targetList, (PromotionItem) itemData);
    }
}
