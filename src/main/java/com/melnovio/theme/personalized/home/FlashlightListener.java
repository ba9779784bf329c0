package com.melnovio.theme.personalized.home;

/** Told when the torch is switched through FlashlightController. */
public interface FlashlightListener {
    void onFlashlightChanged();
}
