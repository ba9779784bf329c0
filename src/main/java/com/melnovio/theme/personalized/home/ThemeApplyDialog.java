/*
 * Alert that offers to apply one theme package and reports the outcome to an ApplyListener. The
 * static entry points build the dialog, and a positive click sets applied. onDismissed then either
 * hands the package to ThemeApplier, whose ThemeApplyResultListener calls onConfirm once the theme
 * is applied, or calls onCancel. The icon and theme name come from the theme package through
 * themeResolver, with local fallbacks. The header is drawn one of four ways, chosen by a resource
 * flag and the isNut and isLive checks.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.Map;

/**
 * Dialog to apply theme
 */
@SuppressLint("ViewConstructor")
public class ThemeApplyDialog extends BaseAlertView {
    /**
     * Set only by the positive button and read in onDismissed to choose between applying and
     * cancelling.
     */
    private boolean applied;
    private String themePackage;
    private ImageView themeIconView;
    /**
     * May be null; loadIcon and getMessageStyle check for that and fall back to a local drawable
     * or an empty theme name.
     */
    private ThemePackage themeResolver;
    /**
     * Package-visible so ThemeApplyResultListener can reach it; may be null, and both places that
     * use it check first.
     */
    ApplyListener callback;
    
    public interface ApplyListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Private, so instances come only from show and showIfNewThemeAvailable.
     */
    private ThemeApplyDialog(Context context, String themePackageName, ApplyListener listener) {
        super(context);
        this.themePackage = themePackageName;
        themeResolver = ThemePackage.of(context, themePackage);
        callback = listener;
    }

    public static void show(
            Context context, String themePackageName, ApplyListener callback) {
        ThemeApplyDialog dialog
                = new ThemeApplyDialog(context, themePackageName, callback);
        dialog.show();
    }
    
    /**
     * Show dialog if new theme available.
     * @return true if theme dialog is shown, in this case onDone will be called after dialog dismissed. Otherwise
     * onDone is run right away and false is returned.
     */
    public static boolean showIfNewThemeAvailable(Context context, Runnable onDone) {
        // Both outcomes run onDone, so the caller continues the same way whether the user applied
        // or cancelled; on confirm, this happens only after ThemeApplier reports onApplied.
        ApplyListener listener = new ApplyListener() {
            @Override
            public void onConfirm() {
                onDone.run();
            }

            @Override
            public void onCancel() {
                onDone.run();
            }
        };


        // find latest theme
        long latestTime = 0L;
        String latestTheme = "";

        // The keys of OnlineDescriptions serve as the candidate theme package names.
        Map<String, ?> onlineThemes = (Map<String, ?>) ConfigReader.getMap("Themes").get("OnlineDescriptions");
        for (String onlineTheme : onlineThemes.keySet()) {
            if (!ThemeRepository.isSupported(onlineTheme)) {
                continue;
            }

            // Among installed, supported themes, the newest firstInstallTime wins: with A
            // installed at 100 and B at 200, B is picked. The strict < keeps the first one seen on
            // a tie. A failed lookup gives 0, which never beats the starting 0.
            if (DisplayUtils.isInstalled(onlineTheme)) {
                long t;
                try {
                    t = AppContext.get().getPackageManager().getPackageInfo(onlineTheme, 0).firstInstallTime;
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    t = 0L;
                }
                if (latestTime < t) {
                    // use newer theme
                    latestTime = t;
                    latestTheme = onlineTheme;
                }
            }

        }

        // latestTheme stays empty when no candidate qualified; the dialog appears only when there
        // is one and the current theme is missing or invalid.
        if (!latestTheme.isEmpty()) {
            ThemeInfo themeInfo = AppEnvironment.getInstance().themeState.currentTheme;
            if (themeInfo == null || !themeInfo.isValid()) {
                new ThemeApplyDialog(context, latestTheme, listener).show();
                return true;
            }
        }

        // Without a dialog, onDone runs synchronously here before false is returned.
        onDone.run();
        return false;
    }

    @Override
    protected final int getThemeColor() {
        return AppContext.get().getResources().getColor(R.color.m1);
    }

    @Override
    protected final void onPositiveClick(View view) {
        Analytics.logEvent("Alert_NewTheme_Apply_BtnClicked", "type", "Apply");
        applied = true;
        super.onPositiveClick(view);
    }

    @Override
    protected final void onDismissed() {
        super.onDismissed();
        // Applying starts only once the dialog is gone, and onConfirm arrives later through
        // ThemeApplyResultListener. A dismissal without the positive button reports onCancel at
        // once.
        if (applied) {
            ThemeApplier applier = ThemeApplier.create(context);
            applier.listener = new ThemeApplyResultListener(this);
            applier.applyTheme(themePackage);
        } else if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Package-visible because ThemePreviewBitmapSource calls it directly, bypassing the getPicture
     * cache. The lookup order is ic_theme_dialog, then ic_theme from the theme package, then the
     * local aoi drawable; with no resolver it uses the local it drawable.
     */
    final Drawable loadIcon() {
        if (themeResolver == null) {
            return ContextCompat.getDrawable(context, R.drawable.it);
        }

        try {
            return themeResolver.getDrawable("ic_theme_dialog");
        } catch (Resources.NotFoundException e) {
            try {
                return themeResolver.getDrawable("ic_theme");
            } catch (Resources.NotFoundException e1) {
                return ContextCompat.getDrawable(context, R.drawable.aoi);
            }
        }
    }

    @Override
    protected final Drawable getPicture() {
        // The first call loads the icon and stores it in the inherited cachedIcon; later calls
        // return that stored drawable.
        if (cachedIcon == null) {
            cachedIcon = loadIcon();
        }
        return cachedIcon;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Adds themeIconView into container xb before the base content is built; the fallback
        // branch of applyHeaderImage writes into themeIconView, which exists only after this
        // method has run.
        View iconContainer = rootView.findViewById(R.id.xb);
        themeIconView = new ImageView(context);
        ((ViewGroup) iconContainer).addView(themeIconView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return super.createContentView(inflater, container);
    }

    @Override
    protected final int getViewType() {
        return 1;
    }

    @Override
    protected final int getButtonLayout() {
        return 0;
    }

    @Override
    protected final TextStyle getTitleStyle() {
        // Reads the dimen as a raw float ratio through TypedValue.getFloat rather than as a pixel
        // size.
        TypedValue outValue = new TypedValue();
        AppContext.get().getResources().getValue(R.dimen.i4, outValue, true);
        float titleSizeRatio =  outValue.getFloat();
        return new TextStyle(
                AppContext.get().getResources().getString(R.string.iv),
                AppContext.get().getResources().getColor(R.color.es),
                        titleSizeRatio);
    }

    @Override
    protected final TextStyle getMessageStyle() {
        TypedValue outValue = new TypedValue();
        AppContext.get().getResources().getValue(R.dimen.i0, outValue, true);
        float messageSizeRatio =  outValue.getFloat();
        // load resource with its themeResolver
        String themeName = themeResolver == null ? "" : themeResolver.getString("theme_name", "");
        return new TextStyle(
                context.getString(R.string.iu, themeName),
                AppContext.get().getResources().getColor(R.color.eq),
                messageSizeRatio);
    }

    @Override
    protected final ButtonStyle getPositiveButton() {
        int colorRes;
        // Only the first colour passed to ButtonStyle depends on isNut; the second colour, the
        // label and the size are the same in both cases.
        if (AppContext.isNut()) {
            colorRes = R.color.nw;
        } else {
            colorRes = R.color.lz;
        }
        return new ButtonStyle(
                AppContext.get().getResources().getColor(colorRes),
                AppContext.get().getResources().getColor(R.color.m1),
                AppContext.get().getResources().getString(R.string.it),
                (int) AppContext.get().getResources().getDimension(R.dimen.hg));
    }

    @Override
    protected final Drawable getIconDrawable() {
        if (AppContext.get().getResources().getBoolean(R.bool.t)) {
            return ContextCompat.getDrawable(context, R.drawable.a36);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.arq);
        }
    }

    @Override
    protected final void applyHeaderImage(ImageView imageView) {
        // The resource flag t selects the Lottie header first. isNut and then isLive are checked
        // only when it is false, and the padded preview is the fallback.
        if (AppContext.get().getResources().getBoolean(R.bool.t)) {
            /* case of LOTTIE animation */
            playLottieAnimation();
        } else if (AppContext.isNut()) {
            /*case of nut theme*/
            Drawable themeIcon = this.getPicture();
            Drawable bg = ContextCompat.getDrawable(AppContext.get(), R.drawable.a2_);
            // Both the icon and the background are expected to be BitmapDrawables, since their
            // bitmaps are taken directly.
            Bitmap themeIconBitmap = ((BitmapDrawable)themeIcon).getBitmap();
            assert bg != null;
            Bitmap bgBitmap = ((BitmapDrawable)bg).getBitmap();
            // A mutable ARGB_8888 copy is needed because Canvas draws into the bitmap it wraps.
            Bitmap amRepo = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas comboImage = new Canvas(amRepo);
            int bgWidth = bgBitmap.getWidth(), bgHeight = bgBitmap.getHeight(), themeIconWidth = themeIconBitmap.getWidth(),
                    themeIconHeight = themeIconBitmap.getHeight();

            Paint paint = new Paint();
            int saveCode = comboImage.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
            comboImage.drawBitmap(amRepo, 0, 0, paint);
            // Inside the icon's rectangle, DST_ATOP gives each pixel the icon's alpha: the
            // background colour stays on top where it is opaque, and the icon shows through where
            // it is transparent. Pixels outside that rectangle are untouched.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            // This centres the icon and lifts it 25 px: a 300x200 background with a 100x100 icon
            // draws at x = 100, y = 50 - 25 = 25.
            comboImage.drawBitmap(themeIconBitmap, Math.abs(bgWidth - themeIconWidth) / 2, Math.abs(bgHeight - themeIconHeight) / 2 - 25, paint);
            paint.setXfermode(null);
            comboImage.restoreToCount(saveCode);
            headerImageView.setImageBitmap(amRepo);
        } else if (AppContext.isLive()) {
            /*case of live theme*/
            Drawable themeIcon = this.getPicture();
            Drawable bg = ContextCompat.getDrawable(AppContext.get(), R.drawable.a2a);
            Drawable award = ContextCompat.getDrawable(AppContext.get(), R.drawable.a2b);
            Bitmap themeIconBitmap = ((BitmapDrawable)themeIcon).getBitmap();
            assert bg != null;
            Bitmap bgBitmap = ((BitmapDrawable)bg).getBitmap();
            Bitmap awardBitmap = ((BitmapDrawable)award).getBitmap();
            Bitmap amRepo = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas comboImage = new Canvas(amRepo);
            int bgWidth = bgBitmap.getWidth(), bgHeight = bgBitmap.getHeight(),
                    awardWidth = awardBitmap.getWidth(), awardHeight = awardBitmap.getHeight();

            Paint paint = new Paint();
            RectF recF = new RectF();
            comboImage.drawBitmap(amRepo, 0, 0, paint);

            float themeIconWidth = DisplayUtils2.dpToPx(76),
                    themeIconHeight = DisplayUtils2.dpToPx(76);

            // The icon is scaled into a 76 dp square centred on the background, then moved 15 dp
            // left and 20 dp down.
            recF.set(Math.abs(bgWidth - themeIconWidth) / 2 - DisplayUtils2.dpToPx(15),
                    Math.abs(bgHeight - themeIconHeight) / 2 + DisplayUtils2.dpToPx(20),
                    Math.abs(bgWidth - themeIconWidth) / 2 - DisplayUtils2.dpToPx(15) + themeIconWidth,
                    Math.abs(bgHeight - themeIconHeight) / 2 + DisplayUtils2.dpToPx(20) + themeIconHeight );
            comboImage.drawBitmap(themeIconBitmap, null, recF, paint);
            // The award sits centred on the bottom edge: a 400x300 background with a 100x50 award
            // draws at x = 150, y = 250.
            comboImage.drawBitmap(awardBitmap, Math.abs(bgWidth - awardWidth) / 2.0F, bgHeight - awardHeight, paint);

            headerImageView.setImageBitmap(amRepo);
        } else {
            // display padded theme preview
            themeIconView.setImageDrawable(getPicture());
            Drawable previewAnimationPlaceHolder = ContextCompat.getDrawable(AppContext.get(), R.drawable.a2_);
            headerImageView.setImageDrawable(previewAnimationPlaceHolder);
            // Posted so the padding is computed after layout, when getHeight returns the real
            // height; a height of 500 gives top padding 65 and bottom padding 63.
            headerImageView.post(new Runnable() {
                @Override
                public void run() {
                    int height = headerImageView.getHeight();
                    themeIconView.setPadding(0, (int) (height * .13),
                            0, (int) (height * .126));
                }
            });
        }
    }

    @Override
    protected final void playLottieAnimation() {
        super.playLottieAnimation();
        lottieEnabled = true;
        lottieView.setAnimation(AppContext.get().getResources().getString(R.string.c9k));
        // Every image asset in the animation is supplied with the theme icon through
        // ThemePreviewBitmapSource.
        lottieView.setImageAssetDelegate(new ThemePreviewBitmapSource(this));
        ViewGroup.LayoutParams layoutParams = lottieView.getLayoutParams();
        layoutParams.height = DisplayUtils2.dpToPx(226);
        lottieView.setLayoutParams(layoutParams);
        // repeat forever
        lottieView.setRepeatCount(-1);
    }

    @Override
    protected final void onShow() {
        super.onShow();
        Window window = dialog.getWindow();
        LauncherSettings.setupWindow(window);
    }
}
