/*
 * Hosts a call-screen preview for one theme. playAnimation inflates a layout for the theme's kind
 * (GIF, video, or a built-in chosen by id) and looks up the animation view, call container and
 * avatar. showTheme then loads the GIF or video into that view, or starts the built-in animation.
 * layoutForWidth scales text, shadows, padding and a Scalable animation view to the window's width
 * relative to the screen, waiting until the view has been measured. Attach and detach drive the
 * animation through CallScreenCallback onShow and onDismiss, gated by autoRun and autoStop.
 */
package com.bravoria.call.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.call.themes.GifAnimationView;
import com.melnovio.theme.personalized.home.CallScreenCallback;
import com.melnovio.theme.personalized.home.FlashUtils;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ResourceIds6;
import com.melnovio.theme.personalized.home.Scalable;
import com.melnovio.theme.personalized.home.ScreenFlashManager;
import com.melnovio.theme.personalized.home.ThemeItem2;
import com.melnovio.theme.personalized.home.ThemeStorage;
import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.IOException;

public class ThemePreviewWindow extends FrameLayout {

    /**
     * Null until playAnimation runs; it is replaced with each re-inflated layout and used for the
     * CallScreenCallback start and stop calls.
     */
    public CallScreenCallback animationView;
    private String phoneNumber;

    private boolean autoRun;
    /**
     * autoRun defaults to off and autoStop to on, so a plain window does not start itself but does
     * stop on detach.
     */
    private boolean autoStop = true;

    /**
     * Defaults to FULL_SCREEN in the constructor; layoutForWidth reads it only to choose fixed or
     * scaled text sizes.
     */
    private PreviewType previewType;
    private ThemeItem2 currentTheme = null;

    private View callView;
    private CircleImageView avatarView;

    /**
     * Applied to a GIF drawable only when greater than 0.1.
     */
    private float cornerRadius = 0f;

    public ThemePreviewWindow(Context context) {
        this(context, null);
    }

    public ThemePreviewWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemePreviewWindow(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        previewType = PreviewType.FULL_SCREEN;
    }

    public enum PreviewType {
        FULL_SCREEN, PREVIEW, GUIDE
    }

    public void setAutoRun(final boolean autoRun) {
        this.autoRun = autoRun;
    }

    public void setAutoStop(final boolean autoStop) {
        this.autoStop = autoStop;
    }

    public void setPhoneNumber(final String number) {
        phoneNumber = number;
    }

    public void setBgDrawable(final Drawable drawable) {
        ImageView bgView = (ImageView) findViewById(ResourceIds6.ViewIds.call_bg_view);
        // Does nothing when the current layout has no background view.
        if (bgView != null) bgView.setImageDrawable(drawable);
    }

    /**
     * For a GIF theme the animation view itself serves as the cover; for an MP4 theme a separate
     * cover view is returned; otherwise the result is null.
     */
    public ImageView getImageCover() {
        if (currentTheme != null) {
            if (currentTheme.isGifType()) {
                return (ImageView) findViewById(ResourceIds6.ViewIds.animation_view);
            } else if (currentTheme.isMp4()) {
                return (ImageView) findViewById(ResourceIds6.ViewIds.animation_cover);
            }
        }
        return null;
    }

    public void setPreviewType(final PreviewType type) {
        previewType = type;
    }

    public void setCornerRadius(final float radius) {
        cornerRadius = radius;
    }

    private void layoutForWidth(final int w) {
        // A width of zero or less registers a global layout listener that stays registered until a
        // positive width is seen, then removes itself and retries with that width.
        if (w <= 0) {
            // wait until the view has been measured
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public final void onGlobalLayout() {
                            if (getWidth() > 0) {
                                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                layoutForWidth(getWidth());
                            }
                        }
                    });
        } else {
            final int maxWidth = FlashUtils.getScreenWidth(getContext());
            final int actualWidth = Math.min(w, maxWidth);
            // Example: screen 1080 px and w 540 give scale 0.5 and photoMaxSize 151, so the call
            // container gets 75 px of top and bottom padding; a w wider than the screen is clamped
            // to scale 1.
            final float scale = actualWidth / (float) maxWidth;

            final int photoMaxSize = (int) (actualWidth * 0.28f);
            if (photoMaxSize > 0) {
                // A Scalable animation view is resized by the scale; only when that branch is not
                // taken does an avatar get its thin border.
                if (animationView != null && animationView instanceof Scalable) {
                    final Scalable scalable = (Scalable) animationView;
                    scalable.applyScale(scale);
                } else if (avatarView != null) {
                    avatarView.setBorderColorResource(ResourceIds6.ColorIds.acb_phone_avatar_border_color);
                    avatarView.setBorderWidth(FlashUtils.dpToPx(0.5f));
                }

                if (callView != null) {
                    callView.setPadding(0, photoMaxSize / 2, 0, photoMaxSize / 2);
                }
            }

            // Both text views are used without null checks, so every preview layout is expected to
            // contain them.
            final TextView firstLineView = (TextView) findViewById(ResourceIds6.ViewIds.first_line);
            final TextView secondLineView = (TextView) findViewById(ResourceIds6.ViewIds.second_line);

            final float shadowRadius = FlashUtils.dpToPx(2f);
            // The shadow is 2 dp scaled by width; the second line uses half the radius and 0.7 of
            // the offset.
            final float shadowOffset = shadowRadius * scale;

            firstLineView.setShadowLayer(shadowOffset, 0, shadowOffset, 0xFF000000);
            secondLineView.setShadowLayer(shadowOffset * 0.5f, 0, shadowOffset * 0.7f, 0xFF000000);

            // Full-screen previews keep 32 sp and 24 sp; other types scale them, e.g. scale 0.5
            // gives 16 sp and 12 sp.
            if (previewType == PreviewType.FULL_SCREEN) {
                firstLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                secondLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            } else {
                firstLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32 * scale);
                secondLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24 * scale);
            }

            firstLineView.setTypeface(ScreenFlashManager.getInstance().getConfig().getMenuHelper().getBoldTypeface());
            secondLineView.setTypeface(ScreenFlashManager.getInstance().getConfig().getMenuHelper().getTypeface());

            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The start is posted so that it runs after attachment completes.
        if (autoRun) post(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // With autoStop off, playback continues after the window is detached.
        if (autoStop) stopPreview();
    }

    public final void stopPreview() {
        if (animationView != null) animationView.onDismiss();
    }

    public final void startPreview() {
        if (animationView != null) animationView.onShow();
    }

    public View getCallView() {
        return callView;
    }

    public final void playAnimation(final ThemeItem2 theme) {
        // Two GIF themes, or two MP4 themes, count as compatible: the existing view is kept and
        // showTheme swaps in the new media.
        final boolean sameGif = (theme != null && theme.isGifType()) && (currentTheme != null && currentTheme.isGifType());
        final boolean sameMp4 = (theme != null && theme.isMp4()) && (currentTheme != null && currentTheme.isMp4());

        boolean needReset = !ThemeItem2.isSameTheme(theme, currentTheme) && !sameGif && !sameMp4;

        if (needReset) {
            // stopPreview runs before the children are removed, so the old animation view still
            // receives onDismiss.
            currentTheme = theme;

            // reset animationView
            stopPreview();
            removeAllViewsInLayout();

            int layoutId;
            if (theme.isGifType()) {
                layoutId = ResourceIds6.LayoutIds.acb_phone_theme_gif_preview;
            } else if (theme.isMp4()) {
                layoutId = ResourceIds6.LayoutIds.acb_phone_theme_video_preview;
            } else {
                // Themes that are neither GIF nor MP4 are chosen by id: 1 and 2 have their own
                // layouts, and any other id gets the plain layout.
                switch (theme.id) {
                    case 1:
                        layoutId = ResourceIds6.LayoutIds.acb_phone_theme_flash_preview;
                        break;
                    case 2:
                        layoutId = ResourceIds6.LayoutIds.acb_phone_theme_technological_preview;
                        break;
                    default:
                        layoutId = ResourceIds6.LayoutIds.acb_phone_theme_none_preview;
                        break;
                }
            }

            inflate(getContext(), layoutId, this);

            // The view with this id is cast to CallScreenCallback, so in each preview layout it
            // must implement that interface.
            animationView = (CallScreenCallback) findViewById(ResourceIds6.ViewIds.animation_view);
            callView = findViewById(ResourceIds6.ViewIds.led_call_container);
            avatarView = (CircleImageView) findViewById(ResourceIds6.ViewIds.caller_avatar);

            // Every layout except the technological one must contain a caller avatar, which is
            // given the default image here.
            if (ResourceIds6.LayoutIds.acb_phone_theme_technological_preview != layoutId) {
                ScreenFlashManager.getInstance().getConfig().getMenuHelper();
                avatarView.setImageResource(ResourceIds6.DrawableIds.acb_phone_default_caller_avatar);
            }

            // getWidth() can still be zero before the first layout, in which case layoutForWidth
            // waits for measurement.
            layoutForWidth(getWidth());
        }
    }

    public final void showTheme(final ThemeItem2 theme) {
        // playAnimation runs first so that animationView matches the theme's kind before it is
        // cast below.
        playAnimation(theme);

        final boolean isMedia = theme.isGif();
        if (isMedia) {
            final String tag = theme.getMediaFileName();
            if (theme.isGifType()) {
                final GifAnimationView view = (GifAnimationView) animationView;
                try {
                    // A matching tag means this GIF is already loaded, so it is only shown;
                    // otherwise the file named by the media name is decoded from the theme storage
                    // directory.
                    if (TextUtils.equals(view.getGifTag(), tag)) {
                        view.onShow();
                    } else {
                        File file = new File(ThemeStorage.getDirectory(), tag);
                        GifDrawable gifFromFile = new GifDrawable(file);
                        if (cornerRadius > 0.1f) gifFromFile.setCornerRadius(cornerRadius);
                        view.setImageDrawable(gifFromFile);
                        view.setGifTag(tag);
                    }
                } catch (IOException e) {
                    // On a read failure the error is logged and the view keeps whatever it showed
                    // before.
                    Log.e("ThemePreviewWindow", "GifDrawable IOException: " + e.toString(), e);
                }
            } else {
                final VideoPlayerView view = (VideoPlayerView) animationView;
                // A matching tag resumes the loaded video; otherwise the config state is reset and
                // a new source is set.
                if (TextUtils.equals(view.getVideoTag(), tag)) {
                    view.play();
                } else {
                    ScreenFlashManager.getInstance().getConfig().resetState();

                    if (!TextUtils.isEmpty(theme.localMp4Name)) {
                        final String pkgName = AppContext.getAppContext().getPackageName();
                        final String rawName = theme.localMp4Name;
                        // A local MP4 is looked up as a raw resource by name and addressed with an
                        // android.resource URI built from the package name and resource id;
                        // otherwise the downloaded file in theme storage is used.
                        int resId = AppContext.getAppContext().getResources().getIdentifier(rawName, "raw", pkgName);
                        Uri uri = Uri.parse("android.resource://" + pkgName + "/" + resId);
                        view.setUri(uri);
                    } else {
                        view.setUri(Uri.fromFile(new File(ThemeStorage.getDirectory(), tag)));
                    }
                    view.setVideoTag(tag);
                    view.setVideoCover(getImageCover());
                    // False makes onDismiss release the shared player and show the cover instead
                    // of only pausing.
                    view.setOnlyStopPlayerWhenViewDetached(false);
                    view.play();
                }
            }
        } else if (theme.id != 0) {
            startPreview();
        }
    }
}
