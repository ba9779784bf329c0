/*
 * Runnable that builds the action-sheet items for one component and hands each to the UI through a
 * Handler. run creates the items with ShortcutFactory and wraps each with the container's click
 * listener and the anchor view. It then posts one ShortcutPoster per item carrying its index.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.os.Handler;
import android.view.View;

import com.melnovio.theme.personalized.home.actionsheet.ActionSheetContainer;

import java.util.List;

public final class ShortcutLoader implements Runnable {
    private final ActionSheetContainer           container;
    private final ComponentName                  componentName;
    private final List<String>                   actionKeys;
    private final AppEntry2 callback;
    private final Handler                        handler;
    private final View                           anchor;

    public ShortcutLoader(ActionSheetContainer container, ComponentName componentName, List<String> actionKeys, AppEntry2 callback, Handler handler, View anchor) {
        this.container     = container;
        this.componentName = componentName;
        this.actionKeys    = actionKeys;
        this.callback      = callback;
        this.handler       = handler;
        this.anchor        = anchor;

    }

    @Override
    public final void run() {
        ActionSheetContainer container     = this.container;
        ComponentName        componentName = this.componentName;
        List<String>         actionKeys    = this.actionKeys;
        AppEntry2 callback      = this.callback;
        Handler              handler       = this.handler;
        View                 anchor        = this.anchor;
        // An empty key list yields no items, so nothing is posted.
        List<ShortcutItem> deepShortcuts = ShortcutFactory.createShortcuts(componentName, actionKeys, callback);
        for (int i = 0; i < deepShortcuts.size(); i++) {
            ShortcutItem   dsi = deepShortcuts.get(i);
            ActionSheetContainer.ShortcutEntry entry = new ActionSheetContainer.ShortcutEntry(dsi, container.clickListener, anchor);
            // Handler runs posted messages in the order given, so posters arrive in index order on
            // the handler's thread; container.new binds each poster to this container.
            handler.post(container.new ShortcutPoster(i, entry));
        }
    }

}
