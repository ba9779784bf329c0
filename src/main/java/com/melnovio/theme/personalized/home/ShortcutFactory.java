/*
 * Builds action-sheet items from action keys and maps each item's action to its icon drawable.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShortcutFactory {
    private Context context;

    public ShortcutFactory(Context context) {
        this.context = context;
    }

    /**
     * Unknown action keys get the REMOVE icon; a SecurityException or IllegalStateException while
     * loading gives null, so callers must handle a missing icon.
     */
    public final Drawable getIcon(ShortcutItem item) {
        try {
            switch (item.action.action) {
                case "REMOVE":
                    return ContextCompat.getDrawable(this.context, R.drawable.a1b);
                case "UNINSTALL":
                    return ContextCompat.getDrawable(this.context, R.drawable.a1c);
                case "APP_INFO":
                    return ContextCompat.getDrawable(this.context, R.drawable.a1_);
                case "UNPACK":
                    return ContextCompat.getDrawable(this.context, R.drawable.a1d);
                default:
                    return ContextCompat.getDrawable(this.context, R.drawable.a1b);
            }
        } catch (SecurityException | IllegalStateException exc) {
            return null;
        }
    }

    /**
     * Makes one ShortcutAction per key in list order, keeping duplicates, then wraps each in a
     * ShortcutItem; for example keys REMOVE and UNPACK give two items in that order. If any
     * construction throws one of the caught exceptions, the whole result is an immutable empty
     * list rather than a partial one. actionKeys must be non-null, because the loop would throw a
     * NullPointerException, which is not caught.
     */
    static List<ShortcutItem> createShortcuts(ComponentName componentName, List<String> actionKeys, AppEntry2 callback) {
        List<ShortcutAction> shortcuts = null;
        try {
            shortcuts = new ArrayList<>();
            for (String action : actionKeys) {
                shortcuts.add(new ShortcutAction(componentName, action, callback));
            }
        } catch (SecurityException | IllegalStateException exc) {
            shortcuts = null;
        }
        List<ShortcutItem> items;
        if (shortcuts == null) {
            items = Collections.emptyList();
        } else {
            items = new ArrayList<>(shortcuts.size());
            for (ShortcutAction sc : shortcuts) {
                items.add(new ShortcutItem(sc));
            }
        }
        return items;
    }
}
