package com.melnovio.theme.personalized.home.cpucooler;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.AppMemoryCleaner;
import com.melnovio.theme.personalized.home.CoolerPrefs;
import com.melnovio.theme.personalized.home.CoolerStateUtils;
import com.melnovio.theme.personalized.home.FirstStepTask;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ScaleFadeListener;
import com.melnovio.theme.personalized.home.SecondStepTask;
import com.melnovio.theme.personalized.home.ShakeItemRunnable;
import com.melnovio.theme.personalized.home.SlideInListener;
import com.melnovio.theme.personalized.home.TemperatureManager;
import com.melnovio.theme.personalized.home.ThemeCache;
import com.melnovio.theme.personalized.home.cpucooler.view.CircleView;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU cooler: shows the temperature (read from the battery), stops the running apps that heat
 * the phone while their icons drop out of the circle, then freezes the cooler for five minutes.
 */
public class CpuCoolDownActivity extends Activity {

    public View iconView;
    public View labelView;
    public View titleView;
    public View[] scanningItemViews;
    CircleView circleView;
    int cooledApps;
    private List<HSAppMemory> scannedApps = new ArrayList<>();
    private boolean circleShown;
    private boolean animationReady;
    private Runnable pendingReveal;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_cooler);
        final TextView status = (TextView) findViewById(R.id.cleaner_tool_status);
        titleView = status;
        labelView = findViewById(R.id.cpu_cooler_label);
        iconView = findViewById(R.id.cpu_cooler_icon);
        circleView = (CircleView) findViewById(R.id.cpu_cooler_circle);
        scanningItemViews = new View[]{findViewById(R.id.cpu_cooler_item_0), findViewById(R.id.cpu_cooler_item_1),
                findViewById(R.id.cpu_cooler_item_2)};
        int temperature = Math.round(ThemeCache.getInstance().getTemperature());
        ((ImageView) iconView).setImageResource(TemperatureManager.getTemperatureDrawable(temperature));
        if (CoolerStateUtils.isFrozen()) {
            status.setText(R.string.cpu_cooler_frozen);
            findViewById(R.id.cleaner_tool_action).setVisibility(View.GONE);
            return;
        }
        status.setText(getString(R.string.cpu_temperature, temperature));
        ValueAnimator slideIn = ValueAnimator.ofFloat(0f, 1f).setDuration(400);
        slideIn.addUpdateListener(new SlideInListener(this));
        slideIn.start();
        findViewById(R.id.cleaner_tool_action).setOnClickListener(v -> coolDown());
    }

    void coolDown() {
        findViewById(R.id.cleaner_tool_action).setEnabled(false);
        ValueAnimator scaleFade = ValueAnimator.ofFloat(0f, 1f).setDuration(400);
        scaleFade.addUpdateListener(new ScaleFadeListener(this));
        scaleFade.start();
        PrefsManager.getInstance(AppContext.context).putLong("PREF_KEY_LAST_CLEAN_START_TIME", System.currentTimeMillis());
        final AppMemoryCleaner cleaner = AppMemoryCleaner.InstanceHolder.getInstance();
        cleaner.startClean(true, new AppMemoryCleaner.CleanListener() {
            @Override
            public void onComplete(List<HSAppMemory> processedList, long processingTime) {
                scannedApps = processedList;
                cleaner.cleanApps(processedList, new CpuCoolDownActivity$3(CpuCoolDownActivity.this));
            }

            @Override
            public void onError(int errorCode, String message) {
                done(0);
            }
        });
    }

    /** The scan: the circle shows, and the running apps' icons drop out of it one after another. */
    public static void startScan(CpuCoolDownActivity activity) {
        activity.circleShown = true;
        activity.circleView.setVisibility(View.VISIBLE);
        for (int i = 0; i < activity.scanningItemViews.length && i < activity.scannedApps.size(); i++) {
            ((ImageView) activity.scanningItemViews[i]).setImageDrawable(
                    AppEnvironment.getInstance().labelLoader.getIcon(activity.scannedApps.get(i).getPackageName()));
        }
        float[] from = {0f, 0f, 0f};
        float[] to = {40f, 80f, 120f};
        activity.animateItem(0, activity.scanningItemViews[0], from[0], to[0]);
        activity.handler.postDelayed(new FirstStepTask(activity, activity.scanningItemViews, from, to), 300);
        activity.handler.postDelayed(new SecondStepTask(activity, activity.scanningItemViews, from, to), 600);
        activity.handler.postDelayed(() -> {
            activity.animationReady = true;
            if (activity.pendingReveal != null) {
                activity.pendingReveal.run();
                activity.pendingReveal = null;
            }
        }, 1900);
    }

    /** Moves the item down into the circle, then it shakes out. */
    public void animateItem(int index, View view, float from, float to) {
        view.setTranslationY(from);
        view.animate().translationY(to).setDuration(300).start();
        handler.postDelayed(new ShakeItemRunnable(this, index), 300);
    }

    public static boolean isAnimationReady(CpuCoolDownActivity activity) {
        return activity.animationReady;
    }

    public static void postWhenReady(CpuCoolDownActivity activity, Runnable reveal) {
        activity.pendingReveal = reveal;
    }

    public static boolean isCircleShown(CpuCoolDownActivity activity) {
        return activity.circleShown;
    }

    public static void hideCircle(CpuCoolDownActivity activity) {
        activity.circleShown = false;
        for (View item : activity.scanningItemViews) {
            item.setVisibility(View.INVISIBLE);
        }
    }

    public static CircleView getCircleView(CpuCoolDownActivity activity) {
        return activity.circleView;
    }

    public static void showResult(CpuCoolDownActivity activity) {
        ((TextView) activity.titleView).setText(R.string.result_done_cooled);
    }

    public static void finishCooling(CpuCoolDownActivity activity) {
        activity.done(activity.cooledApps);
    }

    void done(int cooledApps) {
        // The result shows the temperature cooled to once apps were stopped.
        CoolerPrefs.setShouldDisplayTemperature(cooledApps > 0);
        // The result page's cooler card waits five minutes after a cooling.
        PrefsManager.getInstance(AppContext.context).putLong("last_cpu_cooler_used_time", System.currentTimeMillis());
        ResultPageActivity.start(this, cooledApps, ResultPageActivity.CARD_CPU_COOLER);
        finish();
    }
}
