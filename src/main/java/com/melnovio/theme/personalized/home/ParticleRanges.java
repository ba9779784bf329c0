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

    /**
     * Every particle starts at one fixed point. Example: (100, 200) gives x = 100 and y = 200,
     * since each paired range is 0.
     */
    public ParticleRanges(int i, int i2) {
        this(i, i2, i, i2);
    }

    private ParticleRanges(int i, int i2, int i3, int i4) {
        this(i, 0, i2, 0, i3, 0, i4, 0);
    }

    public ParticleRanges(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        this.startMin = i;
        this.startMax = i2;
        this.endMin = i3;
        this.endMax = i4;
        this.spreadMin = i5;
        this.spreadMax = i6;
        this.speedMin = i7;
        this.speedMax = i8;
    }
}
