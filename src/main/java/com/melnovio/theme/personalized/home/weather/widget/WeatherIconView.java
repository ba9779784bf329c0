/*
 * Draws the current weather icon, scaled into the view, and can overlay a pulsing white dot on
 * request. The icon and its placement are both recomputed in refresh, which runs after the first
 * global layout, on every size change, on a theme-reload broadcast, on a weather-condition event
 * and when the maximum icon size changes. Event-bus and broadcast registrations are made on attach
 * and removed on detach, and detaching also stops the pulse. Start and stop commands arrive
 * through onEvent, and each animation frame redraws only the area held in hintBounds.
 */
package com.melnovio.theme.personalized.home.weather.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melnovio.theme.personalized.home.BitmapConverter;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.IntentHandler;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.ReceiverRegistry;
import com.melnovio.theme.personalized.home.ViewAnimations;
import com.melnovio.theme.personalized.home.WeatherClockManager;
import com.melnovio.theme.personalized.home.screengreeting.WeatherUnitView;
import com.superapps.view.AutoResizeTextView;

public class WeatherIconView extends View implements EventListener, AutoResizeTextView.OnSizeChangeListener {
    private static final String TAG = WeatherIconView.class.getSimpleName();
    /**
     * Base radius of the hint dot in pixels; the pulse grows it to three times this size, and the
     * redraw area is sized to match.
     */
    private static final int dotRadius = DisplayUtils2.dpToPx(3.3f);

    private Bitmap icon = null;
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private RectF srcRect = new RectF();
    private RectF dstRect = new RectF();
    private Matrix drawMatrix = new Matrix();
    Rect hintBounds = new Rect();
    private int centerX;
    private int centerY;
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Picks the icon source and layout: 2 fills the whole view with the manager's icon resource,
     * and any other value uses the icon mapped from the weather code, placed low in the view with
     * room for the dot.
     */
    private int viewType = 1;
    /**
     * Upper limit on the icon height in the non-2 layout; it starts at 0 until setMaxIconSize is
     * called, which clamps the icon to nothing.
     */
    private int maxIconSize;
    private ValueAnimator hintAnimator;
    /**
     * Current pulse phase from 0 to 1, written by the animator's update listener and read in
     * onDraw.
     */
    float animProgress;
    /**
     * Reloads the icon when the theme-reload broadcast arrives, since the icon resources can
     * change with the theme.
     */
    private IntentHandler themeReceiver = new IntentHandler() {
        @Override
        public void handleIntent(Context context, Intent intent) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Theme changed to ");
            stringBuilder.append(AppEnvironment.getInstance().themeState.currentTheme.name);
            stringBuilder.append(", update weather clock widget weather view");
            refresh();
        }
    };

    public WeatherIconView(Context context) {
        this(context, null);
    }

    public WeatherIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(-1);
        ringPaint.setColor(-1);
        // Waits until the view has been laid out so that getWidth and getHeight are non-zero, then
        // unregisters itself so that it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refresh();
            }
        });
    }

    /**
     * Decodes the icon, then builds the matrix that maps the bitmap into dstRect, scaled to fit
     * and centred. Example for the non-2 layout with w=300, h=200 and maxIconSize=80: the scale of
     * 100 is clamped to 80, the bottom is 160, dstRect spans y 80 to 160, and the dot centre is
     * (190, 60).
     */
    final void refresh() {
        icon = getWeatherIcon();
        int w = getWidth();
        int h = getHeight();
        // Half the size of the redraw box: three dot radii, which is the largest radius the pulse
        // reaches.
        int radius = (int) Math.ceil(dotRadius * 3);
        srcRect.set(0.0f, 0.0f, icon.getWidth(), icon.getHeight());
        // In layout 2 the dot centre and hintBounds are not recomputed, so the clamps below act on
        // whatever values they already hold.
        if (viewType == 2) {
            dstRect.set(0.0f, 0.0f, w, h);
        } else {
            // The icon height is half the view height, capped at maxIconSize, and its bottom edge
            // sits at 80% of the height.
            float scale = h * 0.5f;
            if (scale > maxIconSize) {
                scale = maxIconSize;
            }
            float bottom = h * 0.8f;
            dstRect.set(0.0f, bottom - scale, w, bottom);
            // Hint dot sits to the upper right of the icon
            centerX = (int) ((w / 2) + (0.5f * scale));
            centerY = (int) (h * 0.3f);
            hintBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        }
        // CENTER keeps the bitmap's aspect ratio, so the icon can be narrower than dstRect and is
        // centred horizontally inside it.
        drawMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
        // Keeps the dot from being drawn past the top or right edge. hintBounds was set before
        // these clamps, so it can differ from the final centre.
        if (centerY < radius) {
            centerY = radius;
        }
        if (centerX + radius > w) {
            centerX = w - radius;
        }
        invalidate();
    }

    /**
     * The context must be an Activity, because the cast fails otherwise. Setting inDensity equal
     * to inTargetDensity makes the decoder load the bitmap without density scaling, and the matrix
     * does the scaling instead.
     */
    private Bitmap getWeatherIcon() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = displayMetrics.densityDpi;
        options.inDensity = displayMetrics.densityDpi;

        Bitmap bitmap;
        if (viewType == 2) {
            bitmap = BitmapFactory.decodeResource(getResources(), WeatherClockManager.getInstance().getWeatherIconResId(), options);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), WeatherUnitView.getIconRes(WeatherClockManager.getInstance().weatherCode), options);
        }
        // A resource that cannot be decoded falls back to a default bitmap, so refresh never sees
        // a null icon.
        return bitmap == null ? BitmapConverter.getDefaultBitmap() : bitmap;
    }

    /**
     * Does not call refresh; the new type takes effect at the next refresh.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        refresh();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips a recycled bitmap, because drawing one would throw.
        if (icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, drawMatrix, bitmapPaint);
        }
        // The dot is drawn only while the animator runs; once it is cancelled and nulled, the next
        // redraw of hintBounds erases it.
        if (hintAnimator != null && hintAnimator.isRunning()) {
            canvas.drawCircle(centerX, centerY, dotRadius, dotPaint);
            // The alpha fades from 204 at phase 0 to 0 at phase 1; at phase 0.5 it is 102.
            ringPaint.setAlpha((int) ((1.0f - animProgress) * 204.0f));
            // The outer circle's radius grows from one dot radius at phase 0 to three at phase 1.
            canvas.drawCircle(centerX, centerY, dotRadius * (1.0f + (2.0f * animProgress)), ringPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registrations happen on attach and are undone in onDetachedFromWindow, so a detached
        // view receives no events or broadcasts.
        EventBus.register("weather_condition_changed", this);
        EventBus.register("command_start_hint_animation", this);
        EventBus.register("command_stop_hint_animation", this);
        ReceiverRegistry.register(getContext(), themeReceiver, new IntentFilter("com.honeycomb.launcher.broadcast.THEME_RELOAD_FINISHED"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
        ReceiverRegistry.unregister(getContext(), themeReceiver);
        // Cancels a running pulse so that its update listener stops invalidating a detached view.
        stopHintAnimation();
    }

    @Override
    public final void onEvent(String evt, Event event) {
        switch (evt) {
            case "weather_condition_changed":
                refresh();
                break;
            case "command_start_hint_animation":
                // Stops any pulse already running first, so a repeated start command restarts the
                // pulse instead of leaving two animators running.
                stopHintAnimation();
                hintAnimator = ViewAnimations.createValueAnimator(0.0f, 1.0f);
                hintAnimator.setDuration(800);
                // Ten repeats means eleven cycles of 800 ms, about 8.8 seconds in total, after
                // which isRunning turns false and the dot stops being drawn.
                hintAnimator.setRepeatCount(10);
                hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        animProgress = ((Float) animation.getAnimatedValue()).floatValue();
                        // Invalidates only the dot's box rather than the whole view, so the icon
                        // is not redrawn on every frame.
                        invalidate(hintBounds);
                    }
                });
                hintAnimator.start();
                break;
            case "command_stop_hint_animation":
                stopHintAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Safe to call when no pulse is running; otherwise it cancels the pulse and repaints the dot
     * area to clear it.
     */
    public final void stopHintAnimation() {
        if (hintAnimator != null) {
            hintAnimator.cancel();
            hintAnimator = null;
            invalidate(hintBounds);
        }
    }

    @Override
    public final void setMaxIconSize(int maxIconSize) {
        if (this.maxIconSize != maxIconSize) {
            this.maxIconSize = maxIconSize;
            refresh();
        }
    }
}
