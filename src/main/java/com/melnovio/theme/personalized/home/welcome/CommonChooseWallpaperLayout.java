/*
 * Full-screen welcome step that lets the user choose between a recommended wallpaper card and a
 * user-wallpaper card, then confirm. After inflation it hides the chooser panel, applies a color
 * filter and wires every view once through setupViews, which also sizes both cards after the first
 * layout pass. Card taps set recommendSelected and swap the two hint views. The confirm button
 * either posts RecommendClickRunnable and stores preferences, or only logs analytics; then
 * dismiss() tears down listeners before the chosen listener is told. Helper methods build zoom
 * animators for wallpaperImage, slide views in, and hand a default drawable to WallpaperCache.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.LauncherApplication;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.BitmapConverter;
import com.melnovio.theme.personalized.home.CallbackRunnable;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.RecommendClickRunnable;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.ViewAnimations;
import com.melnovio.theme.personalized.home.WallpaperCache;
import com.melnovio.theme.personalized.home.WallpaperLoader;
import com.melnovio.theme.personalized.home.WallpaperResources;
import com.melnovio.theme.personalized.home.WeatherViewEffects;
import com.melnovio.theme.personalized.home.WelcomeHost;

import java.io.IOException;

public class CommonChooseWallpaperLayout extends FrameLayout {

    public View chooserPanel;
    public ImageView wallpaperImage;
    public ImageView backgroundImage;
    public ImageView previewBackground;
    public View userWallpaperButton;
    public View headerView;
    public View titleView;
    public View recommendCard;
    public View userWallpaperCard;
    /**
     * True when the recommended card is the current choice; it starts false, so confirming before
     * any card tap takes the non-recommend branch of the confirm handler.
     */
    boolean recommendSelected;
    boolean previousRecommendSelected;
    private View fullscreenView;
    private View userHint;
    private View recommendHint;
    /**
     * Latches true the first time a card tap leaves recommendSelected different from
     * previousRecommendSelected; nothing in this class sets it back to false.
     */
    private boolean selectionChanged;
    public View confirmButton;
    private AnimationControl dismissListener;
    /**
     * Held so dismiss() can detach the card-sizing listener if it has not run yet; the listener
     * clears this field itself after its one pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    WallpaperChosenListener wallpaperChosenListener;
    private Activity hostActivity;
    /**
     * Set when creating the wallpaper loader or wiring the user-wallpaper card throws; the
     * exception itself is dropped.
     */
    public boolean userOptionFailed = false;

    /**
     * Guards setupViews so its lookups and listener registrations happen at most once per
     * instance.
     */
    private boolean initialized = false;
    String defaultSelectionKey;

    private Interpolator interpolator = Interpolators2.create(0.0f, 0.83f, 0.24f, 1.0f);

    /**
     * Static forwarder to the instance method applyDefaultWallpaper; a null layout throws
     * NullPointerException.
     */
    public static void applyDefaultWallpaperTo(CommonChooseWallpaperLayout layout) {
        layout.applyDefaultWallpaper();
    }

    public CommonChooseWallpaperLayout(Context context) {
        super(context);
    }

    public CommonChooseWallpaperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonChooseWallpaperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.defaultSelectionKey = "no_select_default_recommendwallpaper";

        fullscreenView = findViewById(R.id.a1r);
        // The fullscreen layout flag lets this view's content be laid out as if the status bar
        // were hidden.
        fullscreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        chooserPanel = findViewById(R.id.a1w);
        // The chooser panel starts GONE, and nothing in this class makes it visible again.
        chooserPanel.setVisibility(GONE);

        // The GDPR state is refreshed only when all seven AppContext variant checks are false.
        if (!AppContext.isEmoji() && !AppContext.isChocolate() && !AppContext.isSp()
                && !AppContext.isCookie() && !AppContext.isLollipop() && !AppContext.isLive()
                && !AppContext.isAlwaysEnabled()) {
            LauncherApplication.updateGdprState();
        }
        new WeatherViewEffects(this).applyColorFilter();
        // setupViews runs last, after the color filter, and is a no-op on any later call.
        setupViews();
    }

    void setOnDismissListener(AnimationControl listener) {
        dismissListener = listener;
    }

    void setOnWallpaperChosenListener(WallpaperChosenListener listener) {
        wallpaperChosenListener = listener;
    }

    /**
     * host.getContext() must be an Activity; any other Context type makes the cast throw
     * ClassCastException.
     */
    void setHost(WelcomeHost host) {
        hostActivity = (Activity)host.getContext();
    }

    /**
     * Pauses then releases the dismiss listener, and detaches the card-sizing listener only if the
     * first layout pass has not already removed it. Removal errors are ignored, and layoutListener
     * is nulled so a second call skips that step.
     */
    final void dismiss() {
        if (dismissListener != null) {
            dismissListener.pause();
            dismissListener.release();
        }

        if (layoutListener != null && recommendCard != null) {
            try {
                recommendCard.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } catch (Exception e) {
                // Do nothing.
            }
            layoutListener = null;
        }
    }

    public interface WallpaperChosenListener {
        void onWallpaperChosen();
    }

    final void setupViews() {
        if (!initialized) {
            initialized = true;
            headerView = findViewById(R.id.a25);
            userWallpaperButton = findViewById(R.id.a1x);
            titleView = findViewById(R.id.a24);
            backgroundImage = (ImageView) findViewById(R.id.a1z);
            previewBackground = (ImageView) findViewById(R.id.a22);
            // The preview shows the first entry of DRAWABLE_IDS, the same drawable
            // applyDefaultWallpaper hands to WallpaperCache.
            Drawable bgDrawable = getResources().getDrawable(WallpaperResources.DRAWABLE_IDS[0]);
            previewBackground.setImageDrawable(bgDrawable);

            userHint = findViewById(R.id.a20);
            recommendHint = findViewById(R.id.a23);

            confirmButton = findViewById(R.id.a26);
            // The bottom margin is the navigation bar height plus 52 dp, which keeps the button
            // clear of the bar; the cast requires the button's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) confirmButton.getLayoutParams();
            params.bottomMargin = DisplayUtils2.getNavigationBarHeight(getContext()) + DisplayUtils2.dpToPx(52.0f);
            confirmButton.requestLayout();
            // Only two variants get a ripple background built with a 22 dp argument: white for
            // emoji, opaque dark gray 0xFF212121 for sp; all others keep the inflated background.
            if (AppContext.isEmoji()) {
                Drawable drawable = DrawableFactory2.createRippleDrawable(Color.WHITE, DisplayUtils2.dpToPx(22.0f), true);
                confirmButton.setBackground(drawable);
            } else if (AppContext.isSp()) {
                int color = 0xFF212121;
                Drawable drawable = DrawableFactory2.createRippleDrawable(color, DisplayUtils2.dpToPx(22.0f), true);
                confirmButton.setBackground(drawable);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The recommend branch posts RecommendClickRunnable and stores the current
                    // time plus a true flag in prefs; the other branch only logs analytics. Either
                    // way dismiss() runs before the chosen listener is called, so its listeners
                    // are already torn down when the callback fires.
                    if (recommendSelected) {
                        RecommendClickRunnable runnable = new RecommendClickRunnable(CommonChooseWallpaperLayout.this);
                        ThreadUtils.runOnUiThread(runnable);
                        PrefsManager.getInstance(AppContext.context).put("set_recommend_wallpaper", System.currentTimeMillis());
                        PrefsManager.getInstance(AppContext.context).put("uses_recommend_wallpaper", true);
                    } else {
                        Analytics.logEvent("Opening_RecommendWallpaper_Clicked", true, new String[]{"Type", "Current"});

                        Analytics.logEvent("Opening_RecommendWallpaper_UserWallpaper_Clicked", true);
                    }
                    dismiss();
                    if (wallpaperChosenListener != null) {
                        wallpaperChosenListener.onWallpaperChosen();
                    }
                }
            });
            // An exception anywhere in this block skips the rest of it, including the user card's
            // click listener; the recommend card below is still wired.
            try {
                WallpaperLoader runnable = new WallpaperLoader(this);
                ThreadUtils.runOnUiThread(runnable);
                userWallpaperCard = findViewById(R.id.a1y);
                userWallpaperCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Analytics.logEvent("Opening_Wallpaper_Clicked",
                                new String[]{"WallpaperName", "User"});
                        Analytics.logEvent("Opening_RecommendWallpaper_UserWallpaper_Clicked", true);
                        // Both card handlers follow the same order: set the choice, latch
                        // selectionChanged on a difference, then refresh the hints.
                        recommendSelected = false;
                        if (recommendSelected != previousRecommendSelected) {
                            if (!selectionChanged) {
                                selectionChanged = true;
                            }
                        }
                        updateSelection();
                    }
                });
            } catch (Exception ex) {
                userOptionFailed = true;
            }

            recommendCard = findViewById(R.id.a21);
            recommendCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.logEvent("Opening_Wallpaper_Clicked",
                            new String[]{"WallpaperName", "Recommend"});

                    Analytics.logEvent("Opening_RecommendWallpaper_Recommend_Clicked", true);
                    recommendSelected = true;
                    if (recommendSelected != previousRecommendSelected) {
                        if (!selectionChanged) {
                            selectionChanged = true;
                        }
                    }
                    updateSelection();
                }
            });
            // Runs on every global layout until recommendCard reports a nonzero width, then
            // removes itself so the sizing below happens once.
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (recommendCard.getWidth() > 0) {
                        recommendCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        layoutListener = null;

                        // Both cards get the measured width and a fixed height-to-width ratio.
                        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recommendCard.getLayoutParams();
                        params.width = recommendCard.getWidth();
                        // Height is 1.776 times the measured width, truncated: a 540 px wide card
                        // becomes 959 px tall (540 * 1.776 = 959.04). Both cards receive this same
                        // params object, so they end up the same size.
                        params.height = (int) (params.width * 1.776f);
                        recommendCard.setLayoutParams(params);
                        userWallpaperCard.setLayoutParams(params);
                    }
                }
            };
            recommendCard.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

    }

    /**
     * Shows exactly one of the two hint views according to recommendSelected; selectionChanged
     * plays no part here.
     */
    final void updateSelection() {
        if (recommendSelected) {
            userHint.setVisibility(View.GONE);
            recommendHint.setVisibility(View.VISIBLE);
        } else {
            userHint.setVisibility(View.VISIBLE);
            recommendHint.setVisibility(View.GONE);
        }
    }

    /**
     * Over 220 ms, shrinks wallpaperImage to 90% of the size its params held when this method was
     * called: 0.100000024 times the fraction is taken from 1, so a 1000 x 1800 image ends at 900 x
     * 1620. The start size is read now, not when the animator starts.
     */
    public ValueAnimator getZoomInAnimator() {
        ValueAnimator animator = ViewAnimations.createValueAnimator(0.0f, 1.0f);
        animator.setDuration(220);
        ViewAnimations.setHardwareLayerDuring(animator, wallpaperImage);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wallpaperImage.getLayoutParams();
        final long originalWidth = params.width;
        final long originalHeight = params.height;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                params.width = (int) (originalWidth * (1.0f - 0.100000024f * fraction));
                params.height = (int) ((1.0f - fraction * 0.100000024f) * originalHeight);
                wallpaperImage.setLayoutParams(params);
                wallpaperImage.requestLayout();
            }
        });
        return animator;
    }

    /**
     * Over 300 ms, grows wallpaperImage from its current params size to the screen size while
     * easing its translation back to zero. With width 900 on a 1080 px screen, widthDelta is 180
     * and the width is 990 at fraction 0.5; a starting translationX of 40 is 20 at that point.
     */
    public ValueAnimator getZoomOutAnimator() {
        ValueAnimator animator = ViewAnimations.createValueAnimator(0.0f, 1.0f);
        animator.setDuration(300);
        ViewAnimations.setHardwareLayerDuring(animator, wallpaperImage);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wallpaperImage.getLayoutParams();
        final long originalWidth = params.width;
        final long originalHeight = params.height;

        final long widthDelta = DisplayUtils2.getScreenWidth(getContext()) - originalWidth;
        final long heightDelta = DisplayUtils2.getScreenHeight(getContext()) - originalHeight;

        final float startTranslationX = wallpaperImage.getTranslationX();
        final float startTranslationY = wallpaperImage.getTranslationY();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                params.width = (int) (originalWidth + widthDelta * fraction);
                params.height = (int) (originalHeight + heightDelta * fraction);
                wallpaperImage.setLayoutParams(params);
                wallpaperImage.setTranslationX(startTranslationX * (1.0f - fraction));
                wallpaperImage.setTranslationY((1.0f - fraction) * startTranslationY);
                wallpaperImage.requestLayout();
            }
        });
        return animator;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this layout, so touches do not fall
        // through to views beneath it.
        return true;
    }

    public final void applyDefaultWallpaper() {
        setSystemWallpaper(getResources().getDrawable(WallpaperResources.DRAWABLE_IDS[0]));
    }

    /**
     * A null drawable is ignored; an IOException from WallpaperCache is logged and not rethrown,
     * so the caller gets no failure signal.
     */
    private void setSystemWallpaper(Drawable drawable) {
        if (drawable != null) {
            Bitmap bitmap = BitmapConverter.toBitmap(drawable);
            try {
                WallpaperCache.getInstance().setWallpaper(AppContext.getAppContext(), bitmap);
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Runs the action only when it is non-null; a null action is silently skipped.
     */
    public static final void runIfNotNull(Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    /**
     * Sets the start state for animateIn without animating: visible, transparent, and translationY
     * set to the screen height minus its current translationY, so a view at 0 on a 1920 px screen
     * moves to 1920.
     */
    public final void slideIn(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(VISIBLE);
        float offset = DisplayUtils2.getScreenHeight(getContext()) - view.getTranslationY();
        view.setTranslationY(offset);
        view.setAlpha(0.0f);
    }

    /**
     * Animates translationY to 0 and alpha to 1 with the shared interpolator over the given
     * milliseconds, completing what slideIn set up, and runs a new CallbackRunnable at the end.
     * Unlike slideIn, a null view throws here.
     */
    public final void animateIn(View view, int duration) {
        view.animate()
                .setDuration(duration)
                .setInterpolator(interpolator)
                .translationY(0)
                .alpha(1.0f)
                .withEndAction(new CallbackRunnable())
                .start();
    }
}
