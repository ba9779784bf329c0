/*
 * Item filter that matches only a non-null item whose id equals the id given at construction; the
 * views are ignored.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.view.View;

import com.melnovio.theme.personalized.home.ItemInfo2;

final class Workspace$13 implements Workspace.ItemFilter {
    final Workspace workspace;
    final long id;

    Workspace$13(Workspace workspace, long j) {
        this.workspace = workspace;
        this.id = j;
    }

    @Override
    public final boolean accept(ItemInfo2 updateItem, View bubbleTextView, View updateView) {

        return updateItem != null && updateItem.id == id;
    }
}
