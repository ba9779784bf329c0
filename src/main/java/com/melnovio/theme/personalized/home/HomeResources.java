package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class HomeResources {

    public static final class ColorResources {
        public static final int ripples_ripple_color = R.color.ripples_ripple_color;
    }

    public static final class StyleIds {
        public static final int[] ShapeImageView = R.styleable.ShapeImageView;
        public static final int ShapeImageView_border_color = R.styleable.ShapeImageView_border_color;
        public static final int ShapeImageView_border_size = R.styleable.ShapeImageView_border_size;
        public static final int ShapeImageView_radius = R.styleable.ShapeImageView_radius;
        public static final int ShapeImageView_radius_leftBottom = R.styleable.ShapeImageView_radius_leftBottom;
        public static final int ShapeImageView_radius_leftTop = R.styleable.ShapeImageView_radius_leftTop;
        public static final int ShapeImageView_radius_rightBottom = R.styleable.ShapeImageView_radius_rightBottom;
        public static final int ShapeImageView_radius_rightTop = R.styleable.ShapeImageView_radius_rightTop;
        public static final int ShapeImageView_shape = R.styleable.ShapeImageView_shape;
    }
}
