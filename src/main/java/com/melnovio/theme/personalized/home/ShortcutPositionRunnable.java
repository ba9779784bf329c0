/*
 * Finds the launcher view for item 41 and, if present, opens ShortcutGuideDialog anchored a third
 * of the way across and 90% of the way down it, in screen coordinates; that view must be a
 * BubbleTextView or the cast throws.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

final class ShortcutPositionRunnable implements Runnable {
    private final DesktopLauncher host;

    ShortcutPositionRunnable(DesktopLauncher host) {
        this.host = host;
    }

    @Override
    public final void run() {
        BubbleTextView text = (BubbleTextView) host.findViewInLayout(41, -1, null);
        if (text != null) {
            int[] location = new int[2];
            text.getLocationOnScreen(location);
            new StringBuilder("add shortcut lucky draw : ").append(location[0] + text.getMeasuredWidth() / 3).append(", ")
                    .append((int) (location[1] + text.getMeasuredHeight() * 0.9F));
            // Example: at (100, 500) with size 90 by 120, the anchor is (100 + 30, 500 + 108) =
            // (130, 608).
            host.showDialogFragment(ShortcutGuideDialog.newInstance(location[0] + text.getMeasuredWidth() / 3, (int) (location[1] + text.getMeasuredHeight() * 0.9F)));
        }
    }
}
