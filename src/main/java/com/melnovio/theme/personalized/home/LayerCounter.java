/*
 * Layer handler that runs the base handling and then decrements the layer's counter.
 */
package com.melnovio.theme.personalized.home;

public final class LayerCounter extends LayerHandler {
    public LayerCounter(ItemRegistry registry) {
        super(registry);
    }

    @Override
    public final void handle(Layer layer) {
        super.handle(layer);
        // The decrement comes after super.handle, so the base handling sees the counter before it
        // goes down.
        layer.counter--;
    }
}
