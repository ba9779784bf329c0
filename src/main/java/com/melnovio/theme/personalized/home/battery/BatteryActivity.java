/*
 * Shows a battery status screen. onCreate sorts the battery into healthy, low or careful from the
 * cached level, RAM use and a frozen flag, then sets up the status views for that state; every
 * state except the plain healthy one also starts an app usage scan. Scan results are held back
 * until at least one second after the scan started, then handed to helper runnables. A count-up
 * ValueAnimator ends by fading the header text and posting a layout animation. A ThemeCache
 * listener, added in onResume and removed in onStop, pushes level and charging changes into the
 * BatteryView, and an event bus message finishes the activity.
 */
package com.melnovio.theme.personalized.home.battery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.device.common.HSAppUsageInfo;
import com.melnovio.theme.personalized.home.AppUsageLoader;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.BatteryAnimationStarter;
import com.melnovio.theme.personalized.home.BatteryAppIconsLoader;
import com.melnovio.theme.personalized.home.BatteryChecker;
import com.melnovio.theme.personalized.home.BatteryCountUpdateListener;
import com.melnovio.theme.personalized.home.BatteryEntranceAnimator;
import com.melnovio.theme.personalized.home.BatteryHomeClickListener;
import com.melnovio.theme.personalized.home.BatteryLayoutAnimator;
import com.melnovio.theme.personalized.home.BatteryModeClickListener;
import com.melnovio.theme.personalized.home.BatterySettingsClickListener;
import com.melnovio.theme.personalized.home.BatteryUsageRefresher;
import com.melnovio.theme.personalized.home.BatteryViewLevelUpdater;
import com.melnovio.theme.personalized.home.ThemeCache;
import com.melnovio.theme.personalized.home.ConnectivityUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.InterstitialAdHelper;
import com.melnovio.theme.personalized.home.PageTracker;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.StatusBarUtils;
import com.melnovio.theme.personalized.home.TraceUtil;
import com.melnovio.theme.personalized.home.view.RevealFlashButton;

import java.util.ArrayList;
import java.util.List;

public class BatteryActivity extends BaseViewActivity implements EventListener {
    public static final String TAG = BatteryActivity.class.getSimpleName();

    /**
     * Vertical offset in pixels that the status and content views start from before sliding into
     * place; SLIDE_OFFSET_UP is its negative and is used to slide fadingText up and out.
     */
    private static final int SLIDE_OFFSET = DisplayUtils2.dpToPx(20.0f);

    static final int SLIDE_OFFSET_UP = -DisplayUtils2.dpToPx(20.0f);

    TextView fadingText;

    public Interpolator interpolator;

    private View actionView;
    public RevealFlashButton flashButton;

    private ViewGroup rootLayout;
    private ViewGroup contentContainer;
    private View sideView;
    private ViewGroup headerContainer;
    public TextView statusText;
    public TextView detailText;
    /**
     * Holds one of the BatteryState constants. It is chosen once in onCreate and set back to
     * healthy by resetUi, and it decides both which view setup runs and the analytics type string.
     */
    public int batteryState;
    public TextView countText;
    private BatteryView batteryView;
    /**
     * Number of scanned apps. It equals scannedApps' size after each scan that returns apps, and
     * resetUi sets it to zero; the count animator's end writes it into countText.
     */
    public int appCount;
    /**
     * Set to 0 at each scan start; apart from that it is written and read only through the static
     * setScanProgress and getScanProgress accessors.
     */
    public int scanProgress;
    /**
     * Lets onResume skip the level refresh on the first resume, when the level is applied after
     * the first layout instead.
     */
    private boolean firstResume = true;
    public List<String> scannedApps = new ArrayList<>();
    /**
     * Frozen flag from BatteryChecker, read once in onCreate. When it is true, the level and RAM
     * checks are skipped and the state is healthy unless the force flag is set.
     */
    private boolean batteryFrozen;
    /**
     * Runs from 0 to 1. Each frame goes to BatteryCountUpdateListener, and its end fades
     * fadingText out and posts the next animation.
     */
    private ValueAnimator animator;
    private ThemeCache.BatteryListener batteryListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceUtil.beginTrace("BatteryActivity#onCreate");
        super.onCreate(savedInstanceState);

        StatusBarUtils.setLightStatusBar(this);
        BatteryChecker.init();
        setContentView(R.layout.bk);

        rootLayout = (ViewGroup) findViewById(R.id.in);
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        batteryView = (BatteryView) findViewById(R.id.oh);
        flashButton = (RevealFlashButton) findViewById(R.id.gc);
        contentContainer = (ViewGroup) findViewById(R.id.or);

        headerContainer = (ViewGroup) findViewById(R.id.op);
        countText = (TextView) findViewById(R.id.os);
        fadingText = (TextView) findViewById(R.id.oq);
        statusText = (TextView) findViewById(R.id.oi);
        detailText = (TextView) findViewById(R.id.ot);
        actionView = findViewById(R.id.og);
        sideView = findViewById(R.id.of);
        // With neither Wi-Fi nor mobile data connected, the side view is hidden and the action
        // view is pinned to the parent's right edge. ALIGN_PARENT_END is added only on API 17 and
        // later, where that rule exists.
        if (!ConnectivityUtils.isWifiConnected() && !ConnectivityUtils.isMobileConnected()) {
            sideView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) actionView.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
        }

        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.addUpdateListener(new BatteryCountUpdateListener(this));

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public final void onAnimationEnd(Animator animation) {
                // Writes the final count directly so the text matches appCount whatever the last
                // frame showed. It then slides fadingText up by SLIDE_OFFSET over 400 ms while
                // fading it, and starts BatteryLayoutAnimator 80 ms later, so the two animations
                // overlap.
                countText.setText(String.valueOf(getAppCount(BatteryActivity.this)));
                fadingText.animate().withLayer().translationY(SLIDE_OFFSET_UP).alpha(0).setDuration(400).start();
                fadingText.postDelayed(new BatteryLayoutAnimator(BatteryActivity.this), 80);
            }
        });

        batteryListener = new ThemeCache.BatteryListener() {
            @Override
            public final void onLevelChanged(int oldLevel, int currentLevel) {
                // Level callbacks with an unchanged value are ignored. A real change also re-reads
                // the cached charge state, so the charging indicator is refreshed together with
                // the level.
                if (oldLevel != currentLevel) {
                    getBatteryView(BatteryActivity.this).setBatteryLevel(currentLevel);
                    getBatteryView(BatteryActivity.this).setChargingState(isCharging(ThemeCache.getInstance().getChargeState()));
                }
            }

            @Override
            public final void onStateChanged(ThemeCache.ChargeState oldState, ThemeCache.ChargeState currentState) {
                getBatteryView(BatteryActivity.this).setChargingState(isCharging(currentState));
            }

            @Override
            public final void onMinutesChanged(int minutesToChange) {

            }
        };

        flashButton.setOnClickListener(new BatteryHomeClickListener(this));

        actionView.setOnClickListener(new BatteryModeClickListener(this));

        sideView.setOnClickListener(new BatterySettingsClickListener(this));

        // Shared easing used for the status text entrance below; helpers read it through
        // getInterpolator.
        interpolator = Interpolators2.create(.43f, .7f, .74f, 1f);
        boolean charging = isCharging(ThemeCache.getInstance().getChargeState());
        batteryView.setChargingState(charging);
        batteryFrozen = BatteryChecker.isBatteryFrozen();
        batteryView.setBatteryFrozenState(batteryFrozen);
        // State is chosen in priority order: the forceHealthy flag wins, a frozen battery is
        // healthy, then a level below 20 is low, then RAM usage above 50 is careful. For example,
        // level 15 with RAM 80 gives LOW_BATTERY, level 60 with RAM 80 gives CAREFUL, and level 60
        // with RAM 40 gives HEALTHY.
        if (FeatureFlags6.forceHealthy) {
            batteryState = BatteryState.STATE_FORCED_HEALTHY;
        } else if (!batteryFrozen) {
            if (ThemeCache.getInstance().level < 20) {
                batteryState = BatteryState.STATE_LOW_BATTERY;
            } else if (ThemeCache.getInstance().getRamUsage() > 50) {
                // Only the careful state passes the RAM figure to the battery view.
                batteryView.setRamUsage(ThemeCache.getInstance().getRamUsage());
                batteryState = BatteryState.STATE_CAREFUL;
            } else {
                batteryState = BatteryState.STATE_HEALTHY;
            }
        } else {
            batteryState = BatteryState.STATE_HEALTHY;
        }
        int iconSize = DisplayUtils2.dpToPx(27.0f);
        // Every state starts statusText transparent and shifted down by SLIDE_OFFSET. Only HEALTHY
        // animates it in here, ending with BatteryAnimationStarter; the other three leave it
        // hidden and start the app usage scan instead.
        switch (batteryState) {
            case BatteryActivity.BatteryState.STATE_HEALTHY:
                fadingText.setAlpha(0);
                Drawable drawable = getResources().getDrawable(R.drawable.a2n);
                drawable.setBounds(0, 0, iconSize, iconSize);
                statusText.setCompoundDrawables(drawable, null, null, null);
                statusText.setTextColor(0xFF56B334);
                statusText.setText(R.string.jn);
                statusText.setAlpha(0);
                statusText.setTranslationY(SLIDE_OFFSET);
                detailText.setText(R.string.iz);
                detailText.animate().withLayer().alpha(1).setDuration(800).start();
                statusText.animate().withLayer().translationY(0).alpha(1)
                        .setDuration(400).setInterpolator(interpolator)
                        .withEndAction(new BatteryAnimationStarter(this)).start();
                // The header is hidden in the healthy case but fully visible in the other three.
                headerContainer.setAlpha(0);
                break;
            case BatteryActivity.BatteryState.STATE_FORCED_HEALTHY:
                fadingText.setAlpha(1.0f);
                headerContainer.setAlpha(1.0f);
                drawable = getResources().getDrawable(R.drawable.a2n);
                drawable.setBounds(0, 0, iconSize, iconSize);
                statusText.setCompoundDrawables(drawable, null, null, null);
                statusText.setTextColor(0xFF56B334);
                statusText.setText(R.string.jn);
                statusText.setAlpha(0);
                statusText.setTranslationY(SLIDE_OFFSET);
                detailText.setText(R.string.iz);
                detailText.setAlpha(0);
                loadAppUsage();
                break;
            case BatteryActivity.BatteryState.STATE_LOW_BATTERY:
                headerContainer.setAlpha(1.0f);
                // The low and careful states also hide the content container and shift it down,
                // and they keep fadingText visible in place so the count animator's end or resetUi
                // can slide it out.
                contentContainer.setAlpha(0);
                contentContainer.setTranslationY(SLIDE_OFFSET);
                fadingText.setAlpha(1.0f);
                fadingText.setTranslationY(0);
                drawable = getResources().getDrawable(R.drawable.a34);
                drawable.setBounds(0, 0, iconSize, iconSize);
                statusText.setCompoundDrawables(drawable, null, null, null);
                statusText.setTextColor(0xFFFF4F3D);
                statusText.setText(R.string.jp);
                statusText.setAlpha(0);
                statusText.setTranslationY(SLIDE_OFFSET);
                detailText.setAlpha(0);
                detailText.setText(R.string.jq);
                loadAppUsage();
                break;
            case BatteryActivity.BatteryState.STATE_CAREFUL:
                headerContainer.setAlpha(1.0f);
                contentContainer.setAlpha(0);
                contentContainer.setTranslationY(SLIDE_OFFSET);
                fadingText.setAlpha(1.0f);
                fadingText.setTranslationY(0);
                drawable = getResources().getDrawable(R.drawable.a34);
                drawable.setBounds(0, 0, iconSize, iconSize);
                statusText.setCompoundDrawables(drawable, null, null, null);
                statusText.setTextColor(0xFFFF4F3D);
                statusText.setText(R.string.j5);
                statusText.setAlpha(0);
                statusText.setTranslationY(SLIDE_OFFSET);
                // Unlike the low battery case, detailText's text is not changed here.
                detailText.setAlpha(0);
                loadAppUsage();
                break;

        }
        // Logged after the switch so the type reflects the state just chosen.
        Analytics.logEvent("Battery_Homepage_Show", new String[]{"type", getBatteryStatus()});
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rootLayout.removeOnLayoutChangeListener(this);//移除监听，保证只执行一次
                // Posting after the first layout means BatteryViewLevelUpdater runs once the views
                // have been measured and placed.
                rootLayout.post(new BatteryViewLevelUpdater(BatteryActivity.this));
            }
        });
        // Only this event id is registered, and onEvent finishes the activity for anything it
        // receives; the registration is dropped in onDestroy.
        EventBus.register("finish_battery_activity", this);
        InterstitialAdHelper.preloadAds();
        TraceUtil.endTrace();
    }

    @Override
    protected void onStart() {
        super.onStart();

        PageTracker.startPage("Clean");
    }

    /**
     * Maps the state to its analytics label. Both healthy variants share "Healthy", and any other
     * value, such as the field's default 0 before onCreate sets it, gives an empty string.
     */
    public final String getBatteryStatus() {
        int i = batteryState;
        switch (i) {
            case BatteryActivity.BatteryState.STATE_FORCED_HEALTHY:
            case BatteryActivity.BatteryState.STATE_HEALTHY:
                return "Healthy";
            case BatteryActivity.BatteryState.STATE_LOW_BATTERY:
                return "LowBattery";
            case BatteryActivity.BatteryState.STATE_CAREFUL:
                return "Careful";
            default:
                return "";

        }
    }

    /**
     * Results accumulate in scannedApps and are never cleared here, so a second call adds to the
     * first list. appCount follows the accumulated size. A failed load is shown like an empty result.
     */
    private void loadAppUsage() {
        // Taken before the load so the callbacks can measure how long the scan took.
        final long start = SystemClock.elapsedRealtime();
        scanProgress = 0;
        AppUsageLoader.getInstance().load(new AppUsageLoader.AppUsageCallback() {
            @Override
            public final void onUsageLoaded(List<HSAppUsageInfo> hsAppUsageInfos) {
                long delta = SystemClock.elapsedRealtime() - start;
                // the scan result is shown no earlier than one second after the scan started
                if (hsAppUsageInfos.size() == 0) {
                    Runnable task = new BatteryUsageRefresher(BatteryActivity.this);
                    // Example: a result after 300 ms is posted with a 700 ms delay, while a result
                    // after 1500 ms runs its task at once inside the callback.
                    if (delta > 1000) {
                        task.run();
                    } else {
                        rootLayout.postDelayed(task, 1000 - delta);
                    }
                } else {
                    scannedApps.addAll(BatteryChecker.toAppItems(hsAppUsageInfos));
                    appCount = scannedApps.size();
                    Runnable task = new BatteryAppIconsLoader(BatteryActivity.this, hsAppUsageInfos);
                    if (delta > 1000) {
                        task.run();
                    } else {
                        rootLayout.postDelayed(task, 1000 - delta);
                    }
                }
            }

            @Override
            public final void onUsageFailed() {
                long delta = SystemClock.elapsedRealtime() - start;
                // Math.max keeps the delay at zero or more. A failure after 1200 ms posts with
                // delay 0, and one after 400 ms waits 600 ms; either way the refresher is posted,
                // never run inline.
                rootLayout.postDelayed(new BatteryUsageRefresher(BatteryActivity.this), Math.max(0, 1000 - delta));
            }
        });
    }

    /**
     * Returns true for any of the four charging states and false for all others. A null argument
     * is replaced by the cache's current state before the check.
     */
    private static boolean isCharging(ThemeCache.ChargeState chargeState) {
        Boolean charging = false;
        if (chargeState == null) {
            chargeState = ThemeCache.getInstance().getChargeState();
        }
        if (chargeState == ThemeCache.ChargeState.STATE_CHARGING_SPEED ||
                chargeState == ThemeCache.ChargeState.STATE_CHARGING_CONTINUOUS ||
                chargeState == ThemeCache.ChargeState.STATE_CHARGING_TRICKLE ||
                chargeState == ThemeCache.ChargeState.STATE_CHARGING_FULL) {
            charging = true;
        }
        return charging;
    }

    @Override
    protected void onResume() {
        TraceUtil.beginTrace("BatteryActivity#onResume");
        super.onResume();
        // The listener is added here and removed in onStop, so level and charge callbacks arrive
        // only between these two calls.
        ThemeCache.getInstance().addListener(batteryListener);
        BatteryView view = batteryView;
        // Restarts the battery view's own animator, which onStop cancels; the isRunning check
        // avoids starting one that is already running.
        if (!view.animator.isRunning()) {
            view.animator.start();
        }
        batteryView.setChargingState(isCharging(ThemeCache.getInstance().getChargeState()));
        // The first resume skips setting the level because onCreate applies it after the first
        // layout. Later resumes set the cached level directly, since no listener received changes
        // made while the activity was stopped.
        if (firstResume) {
            firstResume = false;
        } else {
            batteryView.setBatteryLevel(ThemeCache.getInstance().level);
        }
        TraceUtil.endTrace();
    }


    @Override
    protected void onStop() {
        super.onStop();
        ThemeCache.getInstance().removeListener(batteryListener);
        BatteryView view = batteryView;
        if (view.animator.isRunning()) {
            view.animator.cancel();
        }

        PageTracker.endPage("Clean");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public final void onEvent(String eventId, Event args) {
        // eventId is not checked; any event delivered here finishes the activity.
        finish();
    }

    /**
     * These static accessors take the activity as an argument so helper classes holding a
     * BatteryActivity can read and write its fields; setScanProgress returns the value it stored.
     */
    public static int setScanProgress(BatteryActivity thisObj, int value) {
        return thisObj.scanProgress = value;
    }

    public static RevealFlashButton getFlashButton(BatteryActivity thisObj) {
        return thisObj.flashButton;
    }

    public static ViewGroup getContentContainer(BatteryActivity thisObj) {
        return thisObj.contentContainer;
    }

    public static BatteryView getBatteryView(BatteryActivity thisObj) {
        return thisObj.batteryView;
    }

    /**
     * Switches the screen back to the healthy layout. It zeroes the count, sets the state to
     * HEALTHY, and restores the healthy icon, color and texts, hidden with statusText shifted
     * down. It then slides fadingText up and out and starts BatteryEntranceAnimator 80 ms later;
     * scannedApps itself is not cleared.
     */
    public static void resetUi(BatteryActivity thisObj) {
        thisObj.appCount = 0;
        thisObj.countText.setText("0");
        thisObj.batteryState = BatteryActivity.BatteryState.STATE_HEALTHY;
        thisObj.fadingText.setAlpha(0);
        Drawable drawable = thisObj.getResources().getDrawable(R.drawable.a2n);
        int size = DisplayUtils2.dpToPx(27.0f);
        drawable.setBounds(0, 0, size, size);
        thisObj.statusText.setCompoundDrawables(drawable, null, null, null);
        thisObj.statusText.setTextColor(0xFF56B334);
        thisObj.statusText.setText(R.string.jn);
        thisObj.statusText.setAlpha(0);
        thisObj.statusText.setTranslationY(SLIDE_OFFSET);
        thisObj.detailText.setText(R.string.iz);
        thisObj.detailText.setAlpha(0);
        thisObj.headerContainer.setAlpha(0);
        thisObj.fadingText.animate().withLayer().translationY(SLIDE_OFFSET_UP).alpha(0).setDuration(400).start();
        thisObj.fadingText.postDelayed(new BatteryEntranceAnimator(thisObj), 80);
    }

    public static Interpolator getInterpolator(BatteryActivity thisObj) {
        return thisObj.interpolator;
    }

    public static ValueAnimator getAnimator(BatteryActivity thisObj) {
        return thisObj.animator;
    }

    public static TextView getStatusText(BatteryActivity o) {
        return o.statusText;
    }

    public static int getScanProgress(BatteryActivity o) {
        return o.scanProgress;
    }

    public static int getAppCount(BatteryActivity o) {
        return o.appCount;
    }

    /**
     * Plain int constants for batteryState. 0 is not among them, so a field that was never
     * assigned maps to the empty default in getBatteryStatus.
     */
    public static final class BatteryState {
        public static final int STATE_HEALTHY = 1;
        public static final int STATE_FORCED_HEALTHY = 2;
        public static final int STATE_LOW_BATTERY = 3;
        public static final int STATE_CAREFUL = 4;

        protected BatteryState() {
            super();
        }
    }
}
