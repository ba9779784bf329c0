/*
 * Abstract task with run, plus a listener for start, float updates and end.
 */
package com.melnovio.theme.personalized.home;

public abstract class FrameTask {
    public abstract void run();

    public interface FrameListener {
        void onEnd();

        void onStart();

        void onUpdate(float f);
    }
}
