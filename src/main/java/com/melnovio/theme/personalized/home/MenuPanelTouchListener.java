/*
 * While the panel is animating and has a content view, any touch calls showInWorkspace and is
 * consumed. Otherwise it returns false, so the touch goes on to normal handling.
 */
package com.melnovio.theme.personalized.home;

import android.view.MotionEvent;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.MenuPanel;

public final class MenuPanelTouchListener implements View.OnTouchListener {
    private final MenuPanel panel;

    public MenuPanelTouchListener(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MenuPanel menuPanel = this.panel;
        if (menuPanel.isAnimating && menuPanel.contentView != null) {
            menuPanel.showInWorkspace();
            return true;
        }
        return false;
    }
}
