/*
 * Creates a particle from the given Random. ConfettiSystem.spawn skips null results.
 */
package com.melnovio.theme.personalized.home;

import java.util.Random;

public interface ParticleFactory {
    MotionState create(Random random);
}
