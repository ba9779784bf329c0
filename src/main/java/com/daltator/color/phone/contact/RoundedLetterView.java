/*
 * Draws a filled circle centred in the view, with optional text such as initials centred on it,
 * and then lets the parent CircleImageView draw over both. XML attributes set the text, colours
 * and size, and when they are absent the defaults are white text on cyan at size 25. The setters
 * keep the text and background paints in step with the fields.
 */
package com.daltator.color.phone.contact;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bravoria.call.views.CircleImageView;
import com.melnovio.theme.personalized.home.AppResources2;
import com.melnovio.theme.personalized.home.FontManager;

public class RoundedLetterView extends CircleImageView {
    /**
     * These static defaults seed the fields and serve as fallbacks when an attribute is absent.
     */
    private static int defaultTitleColor = Color.WHITE;
    private static int defaultBackgroundColor = Color.CYAN;
    private static float defaultTitleSize = 25f;
    private static String defaultTitleText = "";
    private String titleText;
    private int titleColor = defaultTitleColor;
    private int backgroundColor = defaultBackgroundColor;
    private float titleSize = defaultTitleSize;
    private Paint backgroundPaint;
    private RectF bounds;
    private TextPaint textPaint;
    private int circleSize;
    /**
     * Field initializers run before the constructor bodies, so this typeface is already set when
     * initAttributes hands it to the text paint.
     */
    private Typeface typeface = FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD);

    public RoundedLetterView(Context context) {
        super(context);
        // Set before initAttributes, which replaces it only when the rlv_titleText attribute is
        // present.
        this.titleText = defaultTitleText;
        this.initAttributes(null, 0);
    }

    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.titleText = defaultTitleText;
        this.initAttributes(attrs, 0);
    }

    public RoundedLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.titleText = defaultTitleText;
        this.initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // With no attribute set, as in the one-argument constructor, the fallback values below
        // apply to every attribute that is not given.
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, AppResources2.styleable.RoundedLetterView, defStyle, 0);
        if (a.hasValue(AppResources2.styleable.RoundedLetterView_rlv_titleText)) {
            this.titleText = a.getString(AppResources2.styleable.RoundedLetterView_rlv_titleText);
        }

        this.titleColor = a.getColor(AppResources2.styleable.RoundedLetterView_rlv_titleColor, defaultTitleColor);
        this.backgroundColor = a.getColor(AppResources2.styleable.RoundedLetterView_rlv_backgroundColorValue, defaultBackgroundColor);
        // getDimension returns pixels converted from the given unit, but the 25 fallback is used
        // as raw pixels.
        this.titleSize = a.getDimension(AppResources2.styleable.RoundedLetterView_rlv_titleSize, defaultTitleSize);
        a.recycle();
        this.textPaint = new TextPaint();
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTypeface(this.typeface);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setLinearText(true);
        this.textPaint.setColor(this.titleColor);
        this.textPaint.setTextSize(this.titleSize);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(this.backgroundColor);
        this.bounds = new RectF();
    }


    /**
     * Does not call invalidate, so a new size, colour or typeface shows only at the next redraw.
     */
    private void updatePaint() {
        this.textPaint.setTypeface(this.typeface);
        this.textPaint.setTextSize(this.titleSize);
        this.textPaint.setColor(this.titleColor);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize returns the spec size for EXACTLY, min(96, size) for AT_MOST and 96 for
        // UNSPECIFIED. The circle takes the smaller side, so an exact 120 by 80 gives circleSize
        // 80.
        int wSize = this.resolveSize(96, widthMeasureSpec);
        int hSize = this.resolveSize(96, heightMeasureSpec);
        this.circleSize = Math.min(wSize, hSize);
        this.setMeasuredDimension(wSize, hSize);
    }

    protected void onDraw(Canvas canvas) {
        this.bounds.set(0.0F, 0.0F, this.circleSize, this.circleSize);
        // Centres the square in the view: at 120 by 80 with circleSize 80, offsetX is 40, the
        // shift is 20, and the bounds become (20, 0, 100, 80).
        float offsetX = this.getWidth() - this.circleSize;
        float offsetY = this.getHeight() - this.circleSize;
        this.bounds.offset((int) offsetX / 2, (int) offsetY / 2);
        canvas.drawOval(this.bounds, this.backgroundPaint);
        if (!TextUtils.isEmpty(this.titleText)) {
            float xPos = this.bounds.centerX();
            float yPos = this.bounds.centerY();
            // Ascent is negative, so this pushes the baseline below the centre to centre the
            // glyphs vertically: with ascent -20 and descent 5 it lands 7.5 px below yPos.
            float textYPos = yPos - (this.textPaint.descent() + this.textPaint.ascent()) / 2.0F;
            canvas.drawText(this.titleText, (int) xPos, (int) textYPos, this.textPaint);
        }

        // Runs after the circle and text, so the parent's image draws on top of them.
        super.onDraw(canvas);
    }

    public String getTitleText() {
        return this.titleText;
    }

    public void setTitleText(String text) {
        this.titleText = text;
        this.invalidate();
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Replaces View's behaviour, so only the circle paint changes and the view's own background
     * stays as it was; no redraw is requested.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.backgroundPaint.setColor(this.backgroundColor);
    }

    public float getTitleSize() {
        return this.titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        this.updatePaint();
    }

    public void setTextTypeface(Typeface tf) {
        this.typeface = tf;
        this.updatePaint();
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        this.updatePaint();
    }
}
