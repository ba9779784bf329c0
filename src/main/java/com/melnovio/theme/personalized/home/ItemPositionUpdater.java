/*
 * Listener that writes an incoming position into an item's cellX and screenId and notifies the
 * dispatcher with the item's id, but only when either field differs.
 */
package com.melnovio.theme.personalized.home;

final class ItemPositionUpdater implements ItemUpdateListener {
    private final ComponentUid.CallbackDispatcher workspaceLoader;

    @Override
    public final void accept(final int position, final Object data) {
        ComponentUid.CallbackDispatcher rl = this.workspaceLoader;

        final ItemInfo2 item = (ItemInfo2) data;
        // If both fields already equal the position, nothing is sent. For example, cellX 2,
        // screenId 2 and position 2 does nothing.
        if (item.cellX != position || item.screenId != position) {
            item.cellX = position;
            item.screenId = position;
            rl.notifyPosition(item.id, position);
        }
    }

    ItemPositionUpdater(ComponentUid.CallbackDispatcher workspaceLoader) {
        this.workspaceLoader = workspaceLoader;
    }
}
