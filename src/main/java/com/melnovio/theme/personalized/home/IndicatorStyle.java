package com.melnovio.theme.personalized.home;

/**
 * The page indicator's moving connector: two circles, one at the page being left and one at the
 * page being entered, drawn in one colour and joined while a swipe is in progress.
 */
public final class IndicatorStyle {
    /** What a page's marker looks like in the indicator. */
    public enum IndicatorShape {
        CIRCLE, RECT, PLUS_SIGN
    }

    /** A marker circle: its centre and radius change as the pages move. */
    public static final class Circle {
        public final IndicatorShape shape;
        public float centerX;
        public float centerY;
        public float radius;

        public Circle(IndicatorShape shape, float centerX, float centerY, float radius) {
            this.shape = shape;
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    public final Circle start;
    public final Circle end;
    public final int color;

    public IndicatorStyle(Circle start, Circle end, int color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }
}
