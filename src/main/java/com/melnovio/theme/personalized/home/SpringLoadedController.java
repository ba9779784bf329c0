package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

public final class SpringLoadedController implements PageNavigator.StackListener {
    public boolean pending;
    public List<SpringLoadedListener> listeners = new ArrayList<SpringLoadedListener>();
    private boolean enabled = true;
    private boolean paused;

    @Override
    public void onShown() {
        paused = false;
        updateState(false);
    }

    @Override
    public void onHidden() {
        paused = true;
        updateState(false);
    }

    /**
     * When enabled, and not both pending and shown, it disables and calls exit. When disabled,
     * pending and shown, it enables and calls enter. Otherwise nothing changes. Nothing happens at
     * all while the new welcome screen is on but should not show.
     */
    public void updateState(boolean animated) {
        if (DesktopLauncher.isNewWelcomeEnabled() && !WelcomeScreen.shouldShow()) {
            return;
        }

        if ((pending && !paused) || !enabled) {
            if (!pending || paused || enabled) {
                return;
            }

            enabled = true;
            notifyListeners(enabled, animated);
        } else {
            enabled = false;
            notifyListeners(enabled, animated);
        }
    }

    /**
     * A true value calls onSpringLoadedEnter on every listener, and false calls
     * onSpringLoadedExit.
     */
    private void notifyListeners(boolean enable, boolean animated) {
        if (listeners.size() > 0) {
            int dragDirection = animated ? DesktopLauncher.DragDirection.FIRST : DesktopLauncher.DragDirection.SECOND;
            if (enable) {
                for (SpringLoadedListener listener : listeners) {
                    listener.onSpringLoadedEnter();
                }
            } else {
                for (SpringLoadedListener listener : listeners) {
                    listener.onSpringLoadedExit();
                }
            }
        }
    }
    /**
     * Registers on the navigator so that shown and hidden events reach this controller.
     */
    public SpringLoadedController(PageNavigator pageNavigator) {
        pageNavigator.listeners.add(this);
    }
    public interface SpringLoadedListener {
        void onSpringLoadedEnter();

        void onSpringLoadedExit();
    }
}
