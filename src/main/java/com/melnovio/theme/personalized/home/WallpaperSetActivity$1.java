/*
 * Deferred task that builds a pulse effect sized by the pulse and wave counts captured at
 * construction. It installs the effect as the draw view's drawer, starts its animation and then
 * shows the view.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.DrawView;

public final class WallpaperSetActivity$1 implements Runnable {
    final WallpaperSetActivity host;
    final DrawView drawView;
    final int pulseCount;
    final int waveCount;

    public WallpaperSetActivity$1(WallpaperSetActivity activity, DrawView view, int pulses, int waves) {
        this.host = activity;
        this.drawView = view;
        this.pulseCount = pulses;
        this.waveCount = waves;
    }

    @Override
    public final void run() {
        PulseEffect pulseEffect = new PulseEffect(this.drawView, this.pulseCount, this.waveCount);
        this.drawView.setDrawer(pulseEffect);
        // The touching flag on the new effect's wave is cleared before its animator starts.
        pulseEffect.wave.touching = false;
        pulseEffect.animator.start();
        // 0 is View.VISIBLE; the view appears only after the drawer is set and animating, so it
        // never shows without an effect.
        this.drawView.setVisibility(0);
    }
}
