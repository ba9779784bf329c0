package com.melnovio.theme.personalized.home.lockscreen.locker;

/** The locker menu closed: the clock runs again. */
public final class LockerMainFrame$5 implements Runnable {
    private final LockerMainFrame frame;

    public LockerMainFrame$5(LockerMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.timer.start();
    }
}
