/*
 * An image view that draws its image clipped to a rounded rectangle, circle or oval, with an
 * optional stroked border. Setting an image converts the drawable to a bitmap and rebuilds a
 * BitmapShader whose matrix scales it center-crop style to the view size. onSizeChanged recomputes
 * the inset bounds and the shader, and onDraw fills the shape with the shader paint and then
 * strokes the border over it. Shape, radii and border come from XML attributes in the constructor,
 * and the scale type is fixed at center crop.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapeImageView extends AppCompatImageView {

    /**
     * Bitmap form of the current drawable; while it is null, onDraw paints no image, only the
     * border.
     */
    private Bitmap bitmap;
    private BitmapShader shader;

    /**
     * Override {@link #setScaleType(android.widget.ImageView.ScaleType)} because scale type of {@link ShapeImageView} is
     * fixed
     */
    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Any type other than CENTER_CROP throws, including a scaleType attribute that the parent
        // ImageView constructor applies through this override. CENTER_CROP itself is accepted but
        // never forwarded to super.
        if (scaleType != ImageView.ScaleType.CENTER_CROP) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * Holds one of the ShapeType constants; onDraw treats any value other than CIRCLE or OVAL as a
     * rounded rectangle.
     */
    protected int shapeType = ShapeType.ROUNDED_RECT;

    /**
     * Stroke width in pixels; 0 turns off the border drawing in onDraw and the bounds inset.
     */
    private float borderWidth = 0;

    private int borderColor = Color.WHITE;

    /**
     * Default for the four per-corner radii; it is read only in the constructor.
     */
    private float cornerRadius = 0;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for XML utilization and style override
     */
    public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, HomeResources.StyleIds.ShapeImageView);

        int type = typedArray.getInt(HomeResources.StyleIds.ShapeImageView_shape, 0);

        // Attribute values 1, 2 and 3 select rounded rectangle, circle and oval; 0, the default
        // when the attribute is absent, or any other value falls back to rounded rectangle.
        switch (type) {
            case 1:
                this.shapeType = ShapeType.ROUNDED_RECT;
                break;
            case 2:
                this.shapeType = ShapeType.CIRCLE;
                break;
            case 3:
                this.shapeType = ShapeType.OVAL;
                break;
            default:
                this.shapeType = ShapeType.ROUNDED_RECT;
                break;

        }

        // To override from xml
        this.cornerRadius = typedArray.getDimension(HomeResources.StyleIds.ShapeImageView_radius, 0);
        this.borderWidth = typedArray.getDimension(HomeResources.StyleIds.ShapeImageView_border_size, 0);
        this.borderColor = typedArray.getColor(HomeResources.StyleIds.ShapeImageView_border_color, Color.WHITE);

        // Each corner defaults to the general radius, so radius alone rounds all four corners and
        // a per-corner attribute overrides only its own corner. For example, radius 8px with
        // radius_leftTop 0 squares only the top-left corner.
        this.radiusBottomLeft = typedArray.getDimension(HomeResources.StyleIds.ShapeImageView_radius_leftBottom, cornerRadius);
        this.radiusTopLeft = typedArray.getDimension(HomeResources.StyleIds.ShapeImageView_radius_leftTop, cornerRadius);
        this.radiusBottomRight = typedArray.getDimension(HomeResources.StyleIds.ShapeImageView_radius_rightBottom, cornerRadius);
        this.radiusTopRight = typedArray.getDimension(HomeResources.StyleIds.ShapeImageView_radius_rightTop, cornerRadius);

        typedArray.recycle();

        // A stroke is centered on the path, which is why updateBounds insets the shape by half the
        // border width.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);

        bitmapPaint.setAntiAlias(true);

        // Calls the parent directly because this class's setScaleType never forwards to it.
        super.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The drawable loaded for the resource is read back with getDrawable, converted, and then
        // the shader is rebuilt.
        bitmap = BitmapConverter.toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // If the conversion yields null, updateShader returns early and onDraw stops painting the
        // image, although the paint keeps its old shader.
        bitmap = BitmapConverter.toBitmap(drawable);
        updateShader();
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            if (shapeType == ShapeType.CIRCLE) {
                // The radius is half the smaller side of the inset bounds, so a non-square view
                // shows a circle with the image cropped around it. For example, a 200x100 view
                // without a border gets a circle centered at (100, 50) with radius 50.
                canvas.drawCircle(bounds.right / 2, bounds.bottom / 2, Math.min(bounds.right, bounds.bottom) / 2, bitmapPaint);
            } else if (shapeType == ShapeType.OVAL) {
                canvas.drawOval(bounds, bitmapPaint);
            } else {
                clipPath.reset();
                clipPath.addRoundRect(bounds, getRadii(), Path.Direction.CW);
                // The rounded-rect path is rebuilt on every draw from the current radii and
                // bounds, reusing one Path object.
                canvas.drawPath(clipPath, bitmapPaint);
            }
        }

        // The border is stroked after the fill so that it covers the edge of the image.
        if (borderWidth > 0) {
            if (shapeType == ShapeType.CIRCLE) {
                // The circle border is inset a further half stroke. For example, a 200x200 view
                // with a 10px border has bounds from 5 to 195, an image circle of radius 97.5 and
                // a border circle of radius 92.5, so the stroke spans radii 87.5 to 97.5.
                canvas.drawCircle(bounds.right / 2, bounds.bottom / 2, Math.min(bounds.right, bounds.bottom) / 2 - borderWidth / 2, borderPaint);
            } else if (shapeType == ShapeType.OVAL) {
                canvas.drawOval(bounds, borderPaint);
            } else {
                clipPath.reset();
                clipPath.addRoundRect(bounds, getRadii(), Path.Direction.CW);
                canvas.drawPath(clipPath, borderPaint);
            }
        }
    }

    private float radiusBottomLeft;
    private float radiusTopLeft;
    private float radiusBottomRight;
    private float radiusTopRight;

    private float[] getRadii() {
        // addRoundRect takes x/y radius pairs clockwise from top-left, so each corner's radius
        // fills both its x and its y slot.
        return new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both steps depend on the new size: the bounds are inset from getWidth/getHeight, and the
        // shader scale is recomputed for them.
        updateBounds();
        updateShader();
    }

    /**
     * Fill paint whose shader supplies the image pixels for whatever shape is drawn, so the shape
     * geometry acts as the clip.
     */
    private Paint bitmapPaint = new Paint();
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private Path clipPath = new Path();

    private void updateShader() {
        // An XML src image reaches setImageDrawable during the parent constructor, before the
        // field initializers create bitmapPaint, so this guard returns early. The bitmap field has
        // no initializer and keeps its value, and the shader is built on the first onSizeChanged.
        if (bitmapPaint == null || bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);

        shaderMatrix.set(null);

        // Center-crop: the larger scale ratio makes the bitmap cover the whole view, and the
        // overflow is split evenly on both sides. For example, a 400x200 bitmap in a 100x100 view
        // scales by max(0.25, 0.5) = 0.5 to 200x100, with dx = (100 - 200) / 2 = -50 and dy = 0.
        float scale = Math.max((getWidth() * 1f / bitmap.getWidth()), (getHeight() * 1f / bitmap.getHeight()));
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2f;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2f;
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }

    private void updateBounds() {
        // Insetting by half the border keeps the centered stroke inside the view. For example, a
        // 4px border on a 100x60 view gives bounds (2, 2, 98, 58).
        float offset = borderWidth / 2;

        this.bounds.top = offset;
        this.bounds.left = offset;
        this.bounds.right = getWidth() - offset;
        this.bounds.bottom = getHeight() - offset;
    }


    /** Get border size of the shape */
    public float getBorderSize() {
        return borderWidth;
    }

    /**
     * Set border size of the shape
     */
    public void setBorderSize(int size) {
        // The bounds are recomputed at once, but the shader is left alone because its scale
        // depends only on the view size.
        this.borderWidth = size;
        borderPaint.setStrokeWidth(size);
        updateBounds();
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /** Shape types of {@link ShapeImageView} */
    public static final class ShapeType {
        /** Shape type constants */
        public static final int ROUNDED_RECT = 1, CIRCLE = 2, OVAL = 3;
        private static final int[] VALUES = new int[]{ROUNDED_RECT, CIRCLE, OVAL};

        protected ShapeType() {}
    }

}
