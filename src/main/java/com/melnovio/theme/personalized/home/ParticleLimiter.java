/*
 * Accepts or rejects spawned particles. maxAttempts limits re-randomizing in ConfettiSystem.spawn.
 */
package com.melnovio.theme.personalized.home;

public interface ParticleLimiter {
    int maxAttempts();

    boolean tryAdd(MotionState motionState);
}
