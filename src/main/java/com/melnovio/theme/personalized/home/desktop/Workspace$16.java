/*
 * Item filter used only for its side effect: each visited view that is a DragLayer2 is removed
 * from the workspace's drag controller, and false is returned for every item.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.view.View;

import com.melnovio.theme.personalized.home.DragLayer2;
import com.melnovio.theme.personalized.home.ItemInfo2;

public final class Workspace$16 implements Workspace.ItemFilter {
    final Workspace workspace;

    public Workspace$16(Workspace workspace) {

        this.workspace = workspace;
    }

    @Override
    public final boolean accept(ItemInfo2 updateItem, View bubbleTextView, View updateView) {

        if (bubbleTextView instanceof DragLayer2) {
            workspace.dragController.removeDragLayer((DragLayer2) bubbleTextView);
        }

        return false;
    }
}
