/*
 * Holds eight spawn-position values, which ConfettiSystem.spawn reads as center and half-width
 * pairs. The two-argument constructor yields (x,0,y,0,x,0,y,0): every half-width is zero, so
 * particles appear exactly at (x, y).
 */
package com.melnovio.theme.personalized.home;

public final class ParticleRanges {
    final int startMin;
    final int startMax;
    final int endMin;
    final int endMax;
    final int spreadMin;
    final int spreadMax;
    final int speedMin;
    final int speedMax;

    public ParticleRanges(int x, int y) {
        this(x, y, x, y);
    }

    private ParticleRanges(int startX, int startY, int endX, int endY) {
        this(startX, 0, startY, 0, endX, 0, endY, 0);
    }

    public ParticleRanges(int startMin, int startMax, int endMin, int endMax, int spreadMin, int spreadMax, int speedMin, int speedMax) {
        this.startMin = startMin;
        this.startMax = startMax;
        this.endMin = endMin;
        this.endMax = endMax;
        this.spreadMin = spreadMin;
        this.spreadMax = spreadMax;
        this.speedMin = speedMin;
        this.speedMax = speedMax;
    }
}
