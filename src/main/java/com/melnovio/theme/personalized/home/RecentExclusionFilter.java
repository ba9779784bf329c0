/*
 * Filter for loadComponents that keeps a feature entry only when the owner's component list does
 * not already contain it.
 */
package com.melnovio.theme.personalized.home;

final class RecentExclusionFilter implements Mapper {
    private final AppDrawerDataBase owner;

    @Override
    public final boolean test(Object o) {
        AppDrawerDataBase owner = this.owner;
        ItemInfo itemInfo = (ItemInfo) o;
        return !owner.componentNames.contains(itemInfo);
    }


    RecentExclusionFilter(AppDrawerDataBase owner) {
        this.owner = owner;
    }
}
