/*
 * Once the added item is bound, posts ShortcutPositionRunnable on the launcher's workspace to run
 * 400 milliseconds later.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ShortcutItemBindCallback implements ComponentUid.ItemBindListener {
    private final DesktopLauncher host;

    ShortcutItemBindCallback(DesktopLauncher host) {
        this.host = host;
    }

    @Override
    public final void onItemBindComplete(View view) {
        host.workspace.postDelayed(new ShortcutPositionRunnable(host), 400);
    }
}
