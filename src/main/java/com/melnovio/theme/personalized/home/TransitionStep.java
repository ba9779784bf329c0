package com.melnovio.theme.personalized.home;

/** Runs the welcome flow's next step once the page it needs is showing, unless the launcher is gone. */
public final class TransitionStep implements Runnable {

    private final DesktopLauncher launcher;
    private final Runnable step;

    public TransitionStep(DesktopLauncher launcher, Runnable step) {
        this.launcher = launcher;
        this.step = step;
    }

    @Override
    public void run() {
        if (!launcher.isDestroyed() && step != null) {
            step.run();
        }
    }
}
