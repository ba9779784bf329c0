/*
 * Builds and draws a full-screen greeting card whose content depends on a type that
 * GreetingManager picks. setupViews must run first, since dispatchDraw and onClick read
 * greetingType. It inflates one layout per type and fills it from weather data, preferences,
 * config translations, a gallery file or a routed horoscope fragment, then wires the buttons to
 * onClick and records the type as shown. Buttons, tooltip entries and the small listener and task
 * classes all end in notifyCallback, which asks the DesktopTipsController to hide the greeting:
 * true on the action path, false on dismissals. dispatchDraw paints a type-specific vertical
 * gradient behind the children, and release frees the interstitial popups the card holds.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.screengreeting.WeatherForecastContainer;
import com.melnovio.theme.personalized.home.screengreeting.WeatherUnitView;
import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;
import com.tormerio.chargingreport.views.TypefacedTextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener itself so the action, popup and close buttons share one handler that
 * dispatches on the clicked view's id.
 */
public class GreetingView extends InsettableFrameLayout implements View.OnClickListener {

    private static final String TAG = GreetingView.class.getSimpleName();

    /**
     * The three health-tip arrays are parallel: one index selects the animation, image and text
     * together, so they must keep the same length and order, and the index is wrapped with
     * lottieFiles.length.
     */
    private static final String[] lottieFiles = {
            "lottie/health_tip_drink_water.json",
            "lottie/health_tip_shake_head.json",
            "lottie/health_tip_roll_eye.json"};

    private static final int[] tipImageIds = new int[]{R.drawable.aa3, R.drawable.aa6, R.drawable.aa5};
    private static final int[] tipTextIds = new int[]{R.string.u1, R.string.tz, R.string.ty};
    /**
     * Receives the request to hide the greeting.
     */
    private DesktopTipsController callback;

    /**
     * Interstitial handed to setupViews; release() frees and nulls it, and so does
     * WallpaperResultTask after a wallpaper is set.
     */
    public InterstitialAdBase currentPopup;

    /**
     * Freed and nulled only by release(), like currentPopup.
     */
    public InterstitialAdBase secondaryPopup;

    /**
     * Set only for HOROSCOPE_TODAY when today's data exists; otherwise it stays null.
     */
    public ActionFragment horoscopeFragment;

    public ClickableFragment starFragment;

    /**
     * Chosen once per setupViews call; it drives the layout, the content, click analytics, the
     * extra tooltip entry and the background gradient.
     */
    public GreetingManager.GreetingType greetingType;

    /**
     * Popup opened from the options button of the {@link GreetingView}.
     */
    TooltipPopup tooltipPopup;
    /**
     * Created by setWallpaper and dismissed either there on a decode failure or by
     * WallpaperResultTask, so it must exist before that task runs.
     */
    LoadingDialog loadingDialog;
    /**
     * Set to true by WallpaperResultTask only after a successful apply.
     */
    public boolean wallpaperSet;
    /** Set once the card's interstitial was shown, so a second hide shows none. */
    public boolean adShown;
    /**
     * Width of the tooltip content, used to offset the popup from its anchor; it starts as a
     * measured estimate and is replaced by the laid-out width once that is known.
     */
    private int popupWidth = 0;

    /**
     * The callback must be non-null, because notifyCallback dereferences it without a check.
     */
    public GreetingView(Context context, DesktopTipsController callback) {
        super(context, null);
        this.callback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public GreetingManager.GreetingType getGreetingType() {
        return greetingType;
    }

    /**
     * Must be called before the view is drawn or clicked; it clears the greeting ad placement
     * before the new content is built.
     */
    public void setupViews(InterstitialAdBase popup) {
        currentPopup = popup;
        ExpressAdManager2.clearPlacement(AdPlacement.GREETING);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The type is picked before inflation because the layout and every later branch depend on
        // it.
        greetingType = GreetingManager.pickGreetingType();

        int contentLayout;
        // The two weather types share one layout and the two horoscope types another; every other
        // type, such as MORNING or NIGHT, falls to the default layout.
        switch (greetingType) {
            case TODAY_WEATHER:
            case FORECAST_WEATHER:
                contentLayout = R.layout.qw;
                break;
            case HEALTH_TIP:
                contentLayout = R.layout.qp;
                break;
            case DAILY_GALLERY:
                contentLayout = R.layout.qo;
                break;
            case HOROSCOPE_TODAY:
            case HOROSCOPE_STAR:
                contentLayout = R.layout.qr;
                break;
            default:
                contentLayout = R.layout.qs;
        }
        // Inflating with this view as root attaches the content directly to the card, so the
        // findViewById calls below search it.
        inflater.inflate(contentLayout, this);
        setLayoutParams(new InsettableFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final View actionButton = findViewById(R.id.aqw);
        // The action and popup buttons may be absent from a layout, but the close button is used
        // without a null check, so every layout must contain it.
        if (null != actionButton) {
            actionButton.setOnClickListener(this);
        }

        final View popupButton = findViewById(R.id.aq7);
        if (null != popupButton) {
            popupButton.setOnClickListener(this);
        }

        final View closeButton = findViewById(R.id.aq2);
        closeButton.setOnClickListener(this);

        // The same ids are reused across layouts: ba9, for example, is the time-of-day icon, the
        // weather header icon and the gallery image, depending on the type.
        AppCompatImageView icon = (AppCompatImageView) findViewById(R.id.ba9);
        TypefacedTextView title = (TypefacedTextView) findViewById(R.id.bab);
        TypefacedTextView content = (TypefacedTextView) findViewById(R.id.baa);
        // One stored index chooses the greeting text for every time-of-day type; setGreetingText
        // wraps it by the size of the config list.
        int indexContent = PrefsManager.getPrefs(AppContext.context).getInt("screen_greeting_text_content_index");

        switch (greetingType) {

            case MORNING:
                icon.setImageDrawable(DrawableCache.getInstance().load(getContext(), R.drawable.r9, false));
                title.setText(R.string.tr);
                setGreetingText(content, indexContent, R.string.a6m);
                break;
            case EVENING:
                icon.setImageDrawable(DrawableCache.getInstance().load(getContext(), R.drawable.r8, false));
                title.setText(R.string.tq);
                setGreetingText(content, indexContent, R.string.a6l);
                break;
            case AFTERNOON:
                icon.setImageDrawable(DrawableCache.getInstance().load(getContext(), R.drawable.r7, false));
                title.setText(R.string.tp);
                setGreetingText(content, indexContent, R.string.a6k);
                break;
            case NIGHT:
                title.setText(R.string.ts);
                setGreetingText(content, indexContent, R.string.a6n);
                icon.setImageDrawable(DrawableCache.getInstance().load(getContext(), R.drawable.ra, false));
                break;
            case TODAY_WEATHER:
            case FORECAST_WEATHER:
                // A sub-layout for today or for the week is inflated into the bap container, and
                // the views looked up afterward come from it or from the parent layout.
                final boolean isTodayWeather = GreetingManager.GreetingType.TODAY_WEATHER == greetingType;
                final boolean isFahrenheit = TemperatureUnitHelper.isFahrenheit();

                final int subContentLayout = isTodayWeather ?
                        R.layout.qt : R.layout.qu;
                LayoutInflater.from(getContext())
                        .inflate(subContentLayout, ((ViewGroup) findViewById(R.id.bap)));

                AppCompatImageView weatherIcon = (AppCompatImageView) findViewById(R.id.ba9);
                TextView dateText = (TextView) findViewById(R.id.bao);
                WeatherForecastContainer forecastContainer = (WeatherForecastContainer) findViewById(R.id.bat);

                WeatherResponse weather = WeatherClockManager.getInstance().getCurrentWeather();
                // With no current weather, the weather views keep their inflated defaults.
                if (weather != null) {
                    TextView description = (TextView) findViewById(R.id.bas);
                    description.setText(weather.currentCondition.description);

                    TextView temperature = (TextView) findViewById(R.id.baj);
                    TextView weatherLabelText = (TextView) findViewById(R.id.bar);
                    weatherLabelText.setText(WeatherClockManager.getInstance()
                            .getWeatherText(weather.currentCondition.conditionIcon));
                    ImageView iconInfo = (ImageView) findViewById(R.id.baq);
                    iconInfo.setImageDrawable(DrawableCache.getInstance().load(getContext(),
                            WeatherUnitView.getIconRes(weather.currentCondition.conditionIcon), false));
                    // Today shows the current temperature in the chosen unit, followed by hourly
                    // forecasts.
                    if (isTodayWeather) { //Today
                        dateText.setText(R.string.a6p);

                        if (isFahrenheit) {
                            temperature.setText(String.valueOf(weather.currentCondition.tempF));
                        } else {
                            temperature.setText(String.valueOf(weather.currentCondition.tempC));
                        }

                        weatherIcon.setImageResource(R.drawable.al0);
                        forecastContainer.setForecasts(weather.hourlyForecasts);
                    } else {//Week Forecast
                        dateText.setText(R.string.a6r);

                        final View firstDayItem = findViewById(R.id.ba_);

                        // The top padding is converted from dp, while the bottom value of 5 is in
                        // raw pixels.
                        firstDayItem.setPadding(0,
                                DisplayUtils2.dpToPx(3),
                                0,
                                5);

                        weatherIcon.setImageResource(R.drawable.al1);

                        TextView temperatureMax = (TextView) findViewById(R.id.bak);

                        // The week view shows today's low in the large field and "/high°" beside
                        // it; a low of 12 and a high of 20 in Celsius read "12" and "/20°".
                        List<WeatherDay> forecastList = weather.dailyForecasts;
                        if (!forecastList.isEmpty()) {
                            WeatherDay todayForecast = forecastList.get(0);
                            if (isFahrenheit) {
                                temperature.setText(String.valueOf(todayForecast.getLowTempF()));
                                temperatureMax.setText("/" + todayForecast.getHighTempF() + "\u00B0");
                            } else {
                                temperature.setText(String.valueOf(todayForecast.getLowTempC()));
                                temperatureMax.setText("/" + todayForecast.getHighTempC() + "\u00B0");
                            }
                            // This removes today from the list inside the WeatherResponse returned
                            // by WeatherClockManager, so the container below receives only the
                            // days after today.
                            forecastList.remove(0);
                        }
                        forecastContainer.setForecasts(weather.dailyForecasts);
                    }
                }
                break;
            case HEALTH_TIP:
                // The stored tip index wraps over the three tips: index 7 gives 7 % 3 = 1, which
                // selects the second animation, image and text.
                int index = PrefsManager.getPrefs(AppContext.context)
                        .getInt("health_tip_index") % lottieFiles.length;
                ((ImageView) findViewById(R.id.bad)).setImageResource(tipImageIds[index]);
                content.setText(tipTextIds[index]);

                LottieAnimationView lottieView = (LottieAnimationView) findViewById(R.id.bac);
                lottieView.setAnimation(lottieFiles[index]);
                lottieView.playAnimation();
                break;
            case DAILY_GALLERY:
                // If the gallery file is invalid, the layout's image stays and no wallpaper
                // listener is attached, but the greeting text is still set.
                if (GreetingManager.isGalleryFileValid()) {
                    String absolutePath = GreetingManager.getGalleryFile().getAbsolutePath();
                    Drawable drawable = Drawable.createFromPath(absolutePath);
                    new StringBuilder("configDailyGallery path == ").append(absolutePath).append("  bg == ")
                            .append(drawable);
                    ImageView img = (ImageView) findViewById(R.id.ba9);
                    img.setImageDrawable(drawable);

                    TypefacedTextView switchWallpaper = (TypefacedTextView) findViewById(R.id.bab);
                    // For this type, the bab title view doubles as the set-as-wallpaper trigger.
                    switchWallpaper.setOnClickListener(new WallpaperClickListener(this, absolutePath));
                }
                setGreetingText(content, indexContent, R.string.a6m);
                break;
            case HOROSCOPE_TODAY:
                final HoroscopeController ctlHoroscope = HoroscopeController.Holder.INSTANCE;
                final HoroscopeData horoscopeData = ctlHoroscope.model.todayHoroscope;
                // Without today's horoscope data, no fragment is added and horoscopeFragment stays
                // null.
                if (horoscopeData != null) {
                    // The fragment is resolved by route path and added to the bah container
                    // through showFragment.
                    horoscopeFragment = (ActionFragment) Router.getInstance()
                            .route("/horoscope/HoroscopeGreetingFragment")
                            .go();

                    horoscopeFragment.setListener(horoscopeData);
                    horoscopeFragment.setOnClickListener(new LotteryClickListener(this));
                    showFragment(horoscopeFragment);
                }
                break;
            case HOROSCOPE_STAR:
                final HoroscopeController ctlHoroscope2 = HoroscopeController.Holder.INSTANCE;
                Analytics.logEvent("ScreenGreeting_HoroscopeStars_Show");
                // The star fragment is shown without any data check. Its main click goes to
                // StarsClickListener and its secondary click to GreetingContentClickListener.
                starFragment = (ClickableFragment) Router.getInstance()
                        .route("/horoscope/StarFragment")
                        .go();
                starFragment.setOnClickListener(new StarsClickListener(this));
                starFragment.setSecondaryClickListener(new GreetingContentClickListener(this));
                showFragment(starFragment);
                break;
        }

        // Recorded after every branch, including those that leave the content empty.
        GreetingManager.recordGreetingShown(greetingType);
    }

    /**
     * Adds the fragment to the launcher activity's fragment manager, so the activity owns it and
     * hideFragment has to remove it. commitAllowingStateLoss lets the commit proceed even after
     * the activity has saved its state.
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            DesktopLauncher launcher = DesktopLauncher.getLauncher(getContext());
            FragmentManager fragmentManager = launcher.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.bah, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Null-safe counterpart of showFragment; the removal also uses commitAllowingStateLoss.
     */
    public final void hideFragment(Fragment fragment) {
        if (fragment != null) {
            DesktopLauncher launcher = DesktopLauncher.getLauncher(getContext());
            FragmentManager fragmentManager = launcher.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns early when the hosting activity is destroyed, so no dialog is shown on it. Otherwise
     * the file is decoded on the calling thread while a non-cancelable loading dialog shows, and
     * the apply step is posted as WallpaperSetTask. A failed decode dismisses the dialog and shows
     * an error toast.
     */
    void setWallpaper(final String mWallpaperPath) {
        final Context context = getContext();
        if (context instanceof Activity) {
            if (StatusBarUtils.isActivityDestroyed((Activity) context)) {
                return;
            }
        }

        // Kept in a field because WallpaperResultTask dismisses it later.
        loadingDialog = LoadingDialog.create(context, context.getString(R.string.aaa));
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        Bitmap bitmap = BitmapFactory.decodeFile(mWallpaperPath);
        if (null != bitmap) {
            ThreadUtils.post(new WallpaperSetTask(this, bitmap));
        } else {
            loadingDialog.dismissInternal(true);
            ToastUtils.show(R.string.tu, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The result is true only when bitmap is non-null and applying it succeeds. An IOException
     * from apply is logged, and false is returned.
     */
    final boolean applyWallpaper(Bitmap bitmap) {
        boolean success;
        if (bitmap != null) {
            try {
                // The reset happens before the new bitmap is stored, so it has already taken
                // effect when setWallpaper throws.
                WallpaperResources.getInstance().reset();

                WallpaperCache.getInstance().setWallpaper(getContext(), bitmap);
                success = true;
            } catch (IOException e) {
                ErrorLogger.log(e);
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Prefers a translated entry from the config list at
     * Application/ScreenGreeting/Translation/content, picked as indexContent modulo its size:
     * index 5 in a three-entry list picks entry 2. A null or empty list falls back to the given
     * string resource.
     */
    private static void setGreetingText(TypefacedTextView textView, int indexContent, int strId4Default) {
        List<Map<String, String>> contentList = (List<Map<String, String>>) ConfigReader.getList(
                "Application", "ScreenGreeting", "Translation", "content");
        if (null != contentList && !contentList.isEmpty()) {
            Map<String, String> contentItem = contentList.get(indexContent % contentList.size());
            String contentString = TranslationResolver.resolve(contentItem);
            textView.setText(contentString);
            return;
        }
        textView.setText(strId4Default);
    }

    /**
     * Handles clicks on the popup button, the action button and the close button.
     *
     * @param v the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aq7:
                showPopup(getContext(), v);
                break;
            case R.id.aqw:
                Analytics.logEvent("ScreenGreeting_Button_Click", true);
                // The horoscope types log an extra event tagged with their kind before the shared
                // hide. The action path passes true to notifyCallback, while close passes false.
                if (greetingType == GreetingManager.GreetingType.HOROSCOPE_STAR) {
                    String eventName = "ScreenGreeting_Horoscope_Button_Click";
                    String paramName = "type";
                    String value = "HoroscopeStarsGreeting";
                    Analytics.logEvent(eventName, new String[]{paramName, value});
                } else if (greetingType == GreetingManager.GreetingType.HOROSCOPE_TODAY) {
                    String eventName = "ScreenGreeting_Horoscope_Button_Click";
                    String paramName = "type";
                    String value = "HoroscopeGreeting";
                    Analytics.logEvent(eventName, new String[]{paramName, value});
                }
                notifyCallback(true);
                break;
            case R.id.aq2:
                notifyCallback(false);
                break;
            default:
                break;
        }
    }

    /**
     * Common exit used by the buttons, tooltip listeners and tasks; the flag goes unchanged to
     * DesktopTipsController.hideGreeting.
     */
    final void notifyCallback(boolean autoUpdate) {
        callback.hideGreeting(autoUpdate);
    }

    /**
     * The tooltip is built once and cached in tooltipPopup; later calls only reposition it using
     * the stored popupWidth.
     */
    final void showPopup(final Context context, final View anchorView) {
        if (tooltipPopup == null) {
            tooltipPopup = new TooltipPopup(context, this);

            // Create a context with new theme for LayoutInflater to create new view
            // with transition attributes from this new theme.
            Context contextWithNewTheme = new ContextThemeWrapper(context, R.style.g6);
            final View tooltip = LayoutInflater.from(contextWithNewTheme)
                    .inflate(R.layout.iw, this, false);
            // Only the horoscope types reveal the guide entry, whose listener opens the guide
            // activity.
            if (this.greetingType == GreetingManager.GreetingType.HOROSCOPE_TODAY ||
                    this.greetingType == GreetingManager.GreetingType.HOROSCOPE_STAR) {
                View actionButton = tooltip.findViewById(R.id.ak_);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(new HoroscopeGuideClickListener(this));
            }
            final View contentView = tooltip.findViewById(R.id.ac9);

            // Use the measured width until the view is laid out, then take its real width.
            contentView.requestLayout();
            // measure(0, 0) passes UNSPECIFIED on both axes, so the estimate is the content's
            // natural size. The listener keeps firing until a positive width appears and only then
            // removes itself.
            if (contentView.getWidth() <= 0) {
                contentView.measure(0, 0);
                popupWidth = contentView.getMeasuredWidth();
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (contentView.getWidth() > 0) {
                            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            popupWidth = contentView.getWidth();
                        }
                    }
                });
            } else {
                popupWidth = contentView.getWidth();
            }
            contentView.setOnClickListener(new ContentClickListener2(this));
            // A color of 0 is fully transparent, so only the tooltip layout's own background
            // shows.
            tooltipPopup.backgroundColor = 0;
            tooltipPopup.setContentView(tooltip);
            // The popup's own click listener only hides it; the greeting stays.
            tooltipPopup.onClickListener = new PopupDismissClickListener(this);
        }

        // With popupWidth 300 and an anchor 48 wide, offsetX is -(300 - 48) = -252. With an anchor
        // 48 high and 40dp equal to 120 px, offsetY is -(48 + 120) / 2 = -84.
        int offsetX = -(popupWidth - anchorView.getWidth());
        int offsetY = -(anchorView.getHeight() + DisplayUtils2.dpToPx(40)) / 2;
        tooltipPopup.placeNear(anchorView, offsetX, offsetY);
    }

    /**
     * The gradient is drawn before super.dispatchDraw so the children paint over it. Before layout
     * the size is 0, so the screen width and height are used instead. NIGHT, the health, gallery
     * and horoscope types draw no gradient.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0) {
            w = DisplayUtils2.getScreenWidth(getContext());
        }

        if (h <= 0) {
            h = DisplayUtils2.getScreenHeight(getContext());
        }

        switch (greetingType) {
            case MORNING:
                int[] mm = new int[]{0xFF3A77F5, 0xFFFEE8E8, 0xFFFEE8E8};
                float[] pp = new float[]{0.0f, 0.75f, 1.0f};
                drawGradient(canvas, w, h, mm, pp);
                break;
            case EVENING:
                int[] me = new int[]{0xFF3A77F5, 0xFF6367C8, 0xFF5CC0E2, 0xFF54FBFB, 0xFF54FBFB, 0xFF4C9FDB};
                // The colour jumps between stops 0.78 and 0.781 and holds one value from 0.781 to
                // 0.790, which gives a thin hard-edged band near 78% of the height.
                float[] pe = new float[]{0.0f, 0.5f, 0.78f, 0.781f, 0.790f, 1.0f};
                drawGradient(canvas, w, h, me, pe);
                break;
            case AFTERNOON:
                int[] ma = new int[]{0xFFFFC600, 0xFFFFEC83};
                float[] pa = new float[]{0.0f, 1.0f};
                drawGradient(canvas, w, h, ma, pa);
                break;
            case TODAY_WEATHER:
                int[] mt = new int[]{0xFF3565E3, 0xFF6AB7FF, 0xFFFFCBE5, 0xFFFFCBE5};
                float[] pt = new float[]{0.0f, 0.45f, 0.87f, 1.0f};
                drawGradient(canvas, w, h, mt, pt);
                break;
            case FORECAST_WEATHER:
                int[] md = new int[]{0xFF162E74, 0xFF1968A0};
                float[] pd = new float[]{0.0f, 1.0f};
                drawGradient(canvas, w, h, md, pd);
                break;
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Draws a top-to-bottom gradient over height h, so the colour and position arrays must have
     * the same length. REPEAT only affects points outside 0..h, which this rect never reaches. A
     * new Paint and shader are allocated on every draw.
     */
    private static void drawGradient(Canvas canvas, int w, int h, int[] mm, float[] pp) {
        LinearGradient gradient = new LinearGradient(0, 0, 0, h, mm, pp, Shader.TileMode.REPEAT);
        Paint paint = new Paint();
        paint.setShader(gradient);
        canvas.drawRect(0, 0, w, h, paint);
    }

    /**
     * A second call does nothing, because each popup is nulled after it is released.
     */
    public final void release() {
        if (null != currentPopup) {
            currentPopup.release();
            currentPopup = null;
        }
        if (null != secondaryPopup) {
            secondaryPopup.release();
            secondaryPopup = null;
        }
    }

    /** Listener of the greeting's interstitial (first written as PopupCloseListener). */
    public static final class AdListener implements InterstitialAdBase.AdEventListener {
        final GreetingView greetingView;

        public AdListener(GreetingView greetingView) {
            this.greetingView = greetingView;
        }

        @Override
        public void onClicked() {
        }

        @Override
        public void onClosed() {
            // Closing the interstitial releases both popups and clears the "Greeting" placement.
            greetingView.release();
            ExpressAdManager2.clearPlacement("Greeting");
        }

        @Override
        public void onShown3() {
        }
    }
}
