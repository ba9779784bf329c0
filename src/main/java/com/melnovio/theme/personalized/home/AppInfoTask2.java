/*
 * Deferred action-sheet step that opens the system app details for one shortcut: run passes the
 * action's component and the item's user to the listener's launcher. ShortcutClickListener posts
 * it with a 150 ms delay.
 */
package com.melnovio.theme.personalized.home;

final class AppInfoTask2 implements Runnable {

    private final ShortcutClickListener listener;
    private final ShortcutAction        action;
    private final ItemInfo2         item;

    AppInfoTask2(ShortcutClickListener listener, ShortcutAction action, ItemInfo2 item){
        this.listener = listener;
        this.action   = action;
        this.item     = item;
    }

    @Override
    public final void run() {
        ShortcutClickListener listener = this.listener;
        ShortcutAction        sc       = this.action;
        ItemInfo2             item     = this.item;
        listener.launcher.showAppDetails(sc.component, item.user);
    }
}
