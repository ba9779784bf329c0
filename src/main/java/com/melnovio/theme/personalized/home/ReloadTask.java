package com.melnovio.theme.personalized.home;

/** After the model reloaded (icons only, for flag 4), the desktop's icons are drawn again. */
public final class ReloadTask implements Runnable {

    private final DesktopLauncher launcher;
    private final int flags;

    public ReloadTask(DesktopLauncher launcher, int flags) {
        this.launcher = launcher;
        this.flags = flags;
    }

    @Override
    public void run() {
        if (!launcher.isDestroyed()) {
            launcher.workspace.refreshShortcuts();
        }
    }
}
