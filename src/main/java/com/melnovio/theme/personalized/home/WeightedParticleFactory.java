/*
 * Picks one cached bitmap by weight and wraps it in a TextureParticle. cumulativeWeights holds
 * running totals in item order, and create takes the first index whose total is at least a uniform
 * draw. For example, totals [0.5, 0.8, 1.0] with a draw of 0.6 give item 1. A draw above the last
 * total returns null.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;
import java.util.Random;

public final class WeightedParticleFactory implements ParticleFactory {
    private final float[] cumulativeWeights;
    private final List items;

    @Override
    public final MotionState create(Random random) {
        float[] fArr = this.cumulativeWeights;
        List list = this.items;
        float nextFloat = random.nextFloat();
        for (int i = 0; i < list.size(); i++) {
            if (nextFloat <= fArr[i]) {
                return new TextureParticle((ConfettiScene.CachedBitmap) list.get(i));
            }
        }
        return null;
    }

    public WeightedParticleFactory(List list, float[] fArr) {
        this.items = list;
        this.cumulativeWeights = fArr;
    }
}
