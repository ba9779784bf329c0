/*
 * Orders emoji items by ascending file number. It is used to sort a collection's items after the
 * ranges of every format have been added.
 */
package com.melnovio.theme.personalized.home;

import java.util.Comparator;

final class EmojiItemComparator implements Comparator {
    static final Comparator INSTANCE = new EmojiItemComparator();

    private EmojiItemComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        EmojiCollections.EmojiCollection.EmojiItem item1 = (EmojiCollections.EmojiCollection.EmojiItem) o1;
        EmojiCollections.EmojiCollection.EmojiItem item2 = (EmojiCollections.EmojiCollection.EmojiItem) o2;
        return item1.index - item2.index;
    }
}
