/*
 * Holds a ConfettiSystem and restarts it with a given frame duration. start sets durationMs to
 * Long.MAX_VALUE, so draw never ends the system on time alone.
 */
package com.melnovio.theme.personalized.home;

public final class ConfettiEmitter {
    public boolean active;
    public boolean finished;
    public ConfettiSystem system;

    public final ConfettiSystem start(float frameDurationMs) {
        ConfettiSystem confettiSystem = this.system;
        confettiSystem.durationMs = Long.MAX_VALUE;
        confettiSystem.setFrameDuration(frameDurationMs).start();
        return this.system;
    }
}
