/*
 * Runs a launcher panel whose buttons start one of four tools, and tracks which tool, if any, is
 * highlighted. Each run method starts its tool's screen and clears that tool from both
 * currentFeature and pendingFeature. It then sets optimized and launching, logs an analytics event
 * and, when the launcher has an autoAdvanceHandler, posts a runnable built with this view to run
 * one second later. onFinishInflate must run before any click, scheduled click or
 * setBGDrawableAlpha call, because it looks up every child view, attaches the listeners and caches
 * the icon drawables those paths use. level mirrors the ThemeCache singleton: it is read at
 * inflate and at attach, and updated through onLevelChanged while the view is attached.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AdViewHolder;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BatteryChecker;
import com.melnovio.theme.personalized.home.ThemeCache;
import com.melnovio.theme.personalized.home.BoostAnimatedIcon;
import com.melnovio.theme.personalized.home.BoostChecker;
import com.melnovio.theme.personalized.home.BoostInfo;
import com.melnovio.theme.personalized.home.BoostPlusHelper;
import com.melnovio.theme.personalized.home.CallbackRegistry;
import com.melnovio.theme.personalized.home.CleanClickListener;
import com.melnovio.theme.personalized.home.ClearDrawableRunnable;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.HideLabelRunnable;
import com.melnovio.theme.personalized.home.HideProgressRunnable;
import com.melnovio.theme.personalized.home.HideSpinnerRunnable;
import com.melnovio.theme.personalized.home.HomeContainerLayout;
import com.melnovio.theme.personalized.home.HomeTools;
import com.melnovio.theme.personalized.home.JunkCleaner;
import com.melnovio.theme.personalized.home.JunkHelper;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.boost.animation.AnimatedBubbleTextView;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanAnimationActivity;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

import java.util.Random;

/**
 * Launcher panel with four tools (boost plus, junk clean, CPU cooler, battery). At most one of
 * them is highlighted as currentFeature, and the optimize and header buttons open that one. It
 * also listens to ThemeCache to track the battery level.
 */
public class CleanCenterView
        extends HomeContainerLayout implements ThemeCache.BatteryListener
{
    /**
     * Shared by every instance, yet each constructor replaces it with a new Random, so
     * getGoodScore draws from whichever instance was built last.
     */
    private static Random random = new Random();
    private int contentScore;
    private AdViewHolder animHelper;
    private TextView detailText;
    private int level;
    private TextView subtitleText;
    private TextView titleText;
    private int batteryPercent;
    private TextView batteryLevelText;
    private TextView scoreText;
    private View footerLayout;
    private TextView hintText;
    private View footerView;
    /**
     * Null when no tool is highlighted; each run method sets it to null when it launches the
     * matching tool, so a later optimize or header click does nothing until a tool is highlighted
     * again.
     */
    private HomeTools.ToolType currentFeature;
    private TextView optimizeButton;
    private View headerButton;
    /**
     * Cleared together with currentFeature by the run method of the matching tool.
     */
    private HomeTools.ToolType pendingFeature;

    public CleanCenterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // launcher is inherited; every run method and updateWorkspaceBubble dereference it, so it
        // must resolve here before any click arrives.
        this.launcher = DesktopLauncher.getLauncher(context);
        random = new Random();
    }

    /**
     * Returns 95, 96 or 97: nextInt(3) yields 0 to 2 and 95 is added. While scoreFixed is false
     * each call draws a new value; once it is true, the last stored goodScore is returned
     * unchanged (95 if none was ever drawn).
     */
    private int getGoodScore()
    {
        if (!this.scoreFixed) {
            this.goodScore = (random.nextInt(3) + 95);
        }
        return this.goodScore;
    }

    private void runBoostPlus() {
        this.launching = true;
        // The boost path depends on ThemeCache's level: at 35 or below the result page opens
        // directly, above it the boost flow starts; for example 35 opens ResultPageActivity and 36
        // calls BoostPlusHelper.
        if (ThemeCache.getInstance().level <= 35)
        {
            CallbackRegistry.unregister("result_page_visible_to_user");
            ResultPageActivity.start(getContext(), 0, false);
        }
        else
        {
            BoostPlusHelper.start(getContext(), 6);
        }
        BoostChecker.onBoostLaunched();
        this.optimized = true;
        this.launching = true;
        if (this.currentFeature == HomeTools.ToolType.BOOST_PLUS) {
            this.currentFeature = null;
        }
        if (this.pendingFeature == HomeTools.ToolType.BOOST_PLUS) {
            this.pendingFeature = null;
        }
        Analytics.logEvent("BoostPlus_Open", true, new String[] { "Type", "PerformanceCenter" });

        // The delayed runnable is posted only when the launcher has a handler; without one it
        // never runs.
        if (this.launcher.autoAdvanceHandler != null) {
            this.launcher.autoAdvanceHandler.postDelayed(new ClearDrawableRunnable(this), 1000L);
        }
    }

    private void runJunkClean(View anchor)
    {
        // A total junk size of 0 sends the tap to the launcher's regular junk-clean flow from the
        // anchor; any other size opens the clean animation screen directly.
        if (JunkCleaner.getInstance().getTotalSize() == 0L) {
            this.launcher.startJunkClean(anchor, "Clean Center");
        }
        else {
            JunkHelper.Events.reportFastCleanOpen("Clean Center");
            JunkHelper.setPositiveFeedbackDisplayType("POSITIVE_FEEDBACK_DISPLAY_TYPE_CLEANED");
            Intent intent = new Intent(this.launcher, JunkCleanAnimationActivity.class);
            intent.putExtra("INTENT_KEY_FROM", 0);

            intent.putExtra("INTENT_KEY_SHOULD_RETURN_TO_LAUNCHER", false);
            // The window transition is suppressed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.launcher.startActivityFromView(anchor, intent, null);
        }

        if (this.currentFeature == HomeTools.ToolType.JUNK_CLEAN) {
            this.currentFeature = null;
        }
        if (this.pendingFeature == HomeTools.ToolType.JUNK_CLEAN) {
            this.pendingFeature = null;
        }
        this.optimized = true;
        this.launching = true;
        Analytics.logEvent("JunkCleaner_Open", true, new String[] { "Type", "PerformanceCenter" });
        if (this.launcher.autoAdvanceHandler != null)
        {
            // Each tool posts its own runnable type, all with this view and the same one-second
            // delay.
            this.launcher.autoAdvanceHandler.postDelayed(new HideLabelRunnable(this), 1000L);
        }
    }

    private void runCpuCooler(View anchor)
    {
        this.launcher.startCpuCoolerActivity(anchor);
        BatteryChecker.setPending(false);
        if (this.currentFeature == HomeTools.ToolType.CPU_COOLER) {
            this.currentFeature = null;
        }
        if (this.pendingFeature == HomeTools.ToolType.CPU_COOLER) {
            this.pendingFeature = null;
        }
        this.optimized = true;
        this.launching = true;
        Analytics.logEvent("CPUCooler_Open", true, new String[] { "Type", "From Performance Center" });
        if (this.launcher.autoAdvanceHandler != null)
        {
            this.launcher.autoAdvanceHandler.postDelayed(new HideProgressRunnable(this), 1000L);
        }
        // After the cooler starts, the workspace boost icon is reset as well.
        updateWorkspaceBubble();
    }

    private void runBattery(View anchor)
    {
        this.launcher.startBatteryAutoCleanActivity(anchor);
        BatteryChecker.setPending(false);
        if (this.currentFeature == HomeTools.ToolType.BATTERY) {
            this.currentFeature = null;
        }
        if (this.pendingFeature == HomeTools.ToolType.BATTERY) {
            this.pendingFeature = null;
        }
        this.optimized = true;
        this.launching = true;
        Analytics.logEvent("Battery_OpenFrom", true, new String[] { "Type", "From Performance Center" });
        if (this.launcher.autoAdvanceHandler != null)
        {
            this.launcher.autoAdvanceHandler.postDelayed(new HideSpinnerRunnable(this), 1000L);
        }
        updateWorkspaceBubble();
    }

    /**
     * Shows the number as plain digits and keeps the same value in batteryPercent, so the text and
     * the field never disagree.
     */
    private void setBatteryLevelStatus(int ratio)
    {
        this.batteryLevelText.setText(String.valueOf(ratio));
        this.batteryPercent = ratio;
    }

    // Opens the highlighted feature after a short delay, unless it changed meanwhile.
    public final void scheduleFeatureClick()
    {
        // The tool is captured when the click is scheduled, and the lambda runs only if
        // currentFeature still equals it 500 ms later. Nothing is posted while currentFeature is
        // null or the launcher has no handler. The delayed path passes the fixed anchor views
        // instead of a clicked view, and BOOST_PLUS needs no anchor.
        if (this.currentFeature != null) {
            Handler handler = this.launcher.autoAdvanceHandler;
            HomeTools.ToolType toolType = this.currentFeature;

            if (handler != null)
                handler.postDelayed(() -> {
                    if (currentFeature == toolType)
                        switch (toolType)
                        {
                            case BOOST_PLUS:
                                runBoostPlus();
                                break;
                            case JUNK_CLEAN:
                                runJunkClean(junkAnchor);
                                break;
                            case BATTERY:
                                runBattery(batteryAnchor);
                                break;
                            case CPU_COOLER:
                                runCpuCooler(cpuAnchor);
                                break;
                            default:
                                break;
                        }
                }, 500L);
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Removing before adding keeps onFinishInflate's registration from being doubled when the
        // view is attached. level is re-read because changes made while detached were not
        // delivered.
        ThemeCache monitor = ThemeCache.getInstance();
        monitor.removeListener(this);
        monitor.addListener(this);
        this.level = monitor.level;
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Unregistering on detach stops level updates while the panel is off screen.
        ThemeCache.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Only the new value is kept; oldLevel is not used.
     */
    @Override
    public final void onLevelChanged(int oldLevel, int ratio)
    {
        this.level = ratio;
    }

    /**
     * Minute and charge-state changes are part of the listener contract but do not affect this
     * panel.
     */
    @Override
    public final void onMinutesChanged(int ratio)
    {
    }

    @Override
    public final void onStateChanged(ThemeCache.ChargeState oldState, ThemeCache.ChargeState newState)
    {
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // Lets the panel lay out under the
        // status bar.
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Every lookup below assumes the inflated layout contains these ids; a missing one fails
        // on its first use.
        this.headerButton = findViewById(R.id.acx);
        this.batteryLevelText = ((TextView)findViewById(R.id.ad3));
        this.scoreText = ((TextView)findViewById(R.id.ad4));
        this.footerLayout = findViewById(R.id.ad5);
        this.detailText = ((TextView)findViewById(R.id.ad6));

        this.hintText = ((TextView)findViewById(R.id.ad7));
        this.footerView = findViewById(R.id.ad8);
        this.titleText = ((TextView)findViewById(R.id.ad9));

        this.subtitleText = ((TextView)findViewById(R.id.ad_));

        this.optimizeButton = ((TextView)findViewById(R.id.ada));

        // The battery text starts at 100 until something else calls setBatteryLevelStatus.
        setBatteryLevelStatus(100);

        // The optimize and header buttons dispatch the same way: ignore the click while no tool is
        // highlighted, log which tool is, then run it with the clicked view as anchor.
        findViewById(R.id.ada).setOnClickListener(v -> {
            if (this.currentFeature == null) {
                return;
            }
            Analytics.logEvent("CleanCenter_Optimize_Btn_Clicked", new String[] { "HeadRed", this.currentFeature != null ? this.currentFeature.name() : "None" });
            switch (this.currentFeature) {
                case BOOST_PLUS:
                    runBoostPlus();
                    break;
                case JUNK_CLEAN:
                    runJunkClean(v);
                    break;
                case BATTERY:
                    runBattery(v);
                    break;
                case CPU_COOLER:
                    runCpuCooler(v);
                    break;
                default:
                    break;
            }
        });
        this.headerButton.setOnClickListener(v -> {
            if (this.currentFeature == null) {
                return;
            }
            Analytics.logEvent("CleanCenter_Optimize_Btn_Clicked", new String[] { "HeadRed", this.currentFeature != null ? this.currentFeature.name() : "None" });
            switch (this.currentFeature) {
                case BOOST_PLUS:
                    runBoostPlus();
                    break;
                case JUNK_CLEAN:
                    runJunkClean(v);
                    break;
                case BATTERY:
                    runBattery(v);
                    break;
                case CPU_COOLER:
                    runCpuCooler(v);
                    break;
                default:
                    break;
            }
        });
        this.junkCleanButton = ((TextView)findViewById(R.id.adb));
        // Unlike the optimize button, the tool buttons run their tool whether it is highlighted or
        // not; the event records whether a tool was already launched from this panel and whether
        // this tool was the highlighted one.
        this.junkCleanButton.setOnClickListener(v -> {
            Analytics.logEvent("CleanCenter_JunkCleaner_Clicked", new String[] { "Type2", this.optimized ? "after optimize" : "not optimize", "Type1", this.currentFeature == HomeTools.ToolType.JUNK_CLEAN ? "With Redpoint" : "Without Redpoint" });
            this.junkAnchor.getVisibility();
            runJunkClean(v);
        });
        this.cpuCoolerButton = ((TextView)findViewById(R.id.ade));
        this.cpuCoolerButton.setOnClickListener(v -> {
            Analytics.logEvent("CleanCenter_CPUCooler_Clicked", new String[] { "Type2", this.optimized ? "after optimize" : "not optimize", "Type1", this.currentFeature == HomeTools.ToolType.CPU_COOLER ? "With Redpoint" : "Without Redpoint" });
            runCpuCooler(v);
        });
        this.batteryButton = ((TextView)findViewById(R.id.adg));
        this.batteryButton.setOnClickListener(v -> {
            Analytics.logEvent("CleanCenter_Battery_Clicked", new String[] { "Type2", this.optimized ? "after optimize" : "not optimize", "Type1", this.currentFeature == HomeTools.ToolType.BATTERY ? "With Redpoint" : "Without Redpoint" });
            runBattery(v);
        });
        this.moreButton = ((TextView)findViewById(R.id.adi));
        this.moreButton.setOnClickListener(new CleanClickListener(this));

        // scheduleFeatureClick passes these anchors to the run methods, so they must be assigned
        // before a scheduled click fires.
        this.junkAnchor = ((TextView)findViewById(R.id.adc));
        this.cpuAnchor = ((TextView)findViewById(R.id.adf));
        this.batteryAnchor = ((TextView)findViewById(R.id.adh));
        this.extraAnchor = ((TextView)findViewById(R.id.adj));

        // onAttachedToWindow later removes and re-adds this listener, so registering here as well
        // does not leave two registrations.
        ThemeCache monitor = ThemeCache.getInstance();
        monitor.addListener(this);
        this.level = monitor.level;
        // Each of the four icon views must have both a background and an image, because
        // setBGDrawableAlpha calls setAlpha on every cached drawable.
        this.iconView1 = ((ImageView)findViewById(R.id.acy));
        this.iconView2 = ((ImageView)findViewById(R.id.acz));
        this.iconView3 = ((ImageView)findViewById(R.id.ad1));
        this.iconView4 = ((ImageView)findViewById(R.id.ad2));
        this.icon1Background = this.iconView1.getBackground();
        this.icon1Drawable = this.iconView1.getDrawable();
        this.icon2Background = this.iconView2.getBackground();
        this.icon2Drawable = this.iconView2.getDrawable();
        this.icon3Background = this.iconView3.getBackground();
        this.icon3Drawable = this.iconView3.getDrawable();
        this.icon4Background = this.iconView4.getBackground();
        this.icon4Drawable = this.iconView4.getDrawable();
        // Alpha 0 hides every background and shows every foreground at full 255.
        setBGDrawableAlpha(0);
        // The button keeps its layout space while hidden.
        this.optimizeButton.setVisibility(View.INVISIBLE);
        this.animHelper = new AdViewHolder(this);
    }

    String getContentState() {
        // 85 or below gives Head, exactly 100 gives None and everything else gives Icon; for
        // example 90 gives Icon and 101 also gives Icon.
        return this.contentScore <= 85 ? "Head" : this.contentScore == 100 ? "None" : "Icon";
    }

    public String getFeatureName() {
        // Returns the enum constant's name, or lowercase none when nothing is highlighted.
        return this.currentFeature != null ? this.currentFeature.name() : "none";
    }

    public int getFeatureIcon() {
        // Returns the drawable resource for the highlighted tool, or 0 when there is none, which
        // Android treats as no resource.
        if (this.currentFeature != null) {
            switch (this.currentFeature) {
                case BOOST_PLUS:
                    return R.drawable.a68;
                case JUNK_CLEAN:
                    return R.drawable.a6_;
                case BATTERY:
                    return R.drawable.a66;
                case CPU_COOLER:
                    return R.drawable.a69;
                default:
                    break;
            } }
        return 0;
    }

    /**
     * Cross-fades every icon: the background gets alpha and the foreground 255 minus alpha. So 0
     * shows only foregrounds, 255 only backgrounds, and 128 gives 128 and 127. Callers should stay
     * within 0 to 255, the range Drawable alpha accepts.
     */
    private void setBGDrawableAlpha(int alpha)
    {
        this.icon1Background.setAlpha(alpha);
        this.icon1Drawable.setAlpha(255 - alpha);
        this.icon2Background.setAlpha(alpha);
        this.icon2Drawable.setAlpha(255 - alpha);
        this.icon3Background.setAlpha(alpha);
        this.icon3Drawable.setAlpha(255 - alpha);
        this.icon4Background.setAlpha(alpha);
        this.icon4Drawable.setAlpha(255 - alpha);
    }

    /**
     * Entry point for the boost tool, which has no button wired here; it logs the same fields as
     * the other tool buttons before running.
     */
    public final void startBoost() {
        Analytics.logEvent("CleanCenter_Boost_Clicked", new String[] { "Type2", this.optimized ? "after optimize" : "not optimize", "Type1", this.currentFeature == HomeTools.ToolType.BOOST_PLUS ? "With Redpoint" : "Without Redpoint" });
        runBoostPlus();
    }

    private void updateWorkspaceBubble()
    {
        // Returns silently when the workspace or its boost icon does not exist yet. A found icon
        // must be an AnimatedBubbleTextView holding a BoostAnimatedIcon, or the casts throw.
        Workspace workspace = this.launcher.workspace;
        if (workspace == null) {
            return;
        }
        AnimatedBubbleTextView bubbleView = (AnimatedBubbleTextView)workspace.findBoostIcon((int[]) null);
        if (bubbleView != null)
        {
            ((BoostAnimatedIcon) bubbleView.getAnimatedIcon()).setBoostInfo((BoostInfo) null);
            bubbleView.setText(FeatureInfo.getLabel(this.launcher, "boost"));
            bubbleView.invalidate();
        }
    }

    @Override
    public String getDescription()
    {
        return "CleanCenter";
    }

    /**
     * Set by every run method and read for the Type2 value of the tool-button events.
     */
    boolean optimized = false;
    /**
     * Starting value returned by getGoodScore until it draws a new one.
     */
    int goodScore = 95;
    boolean launching = false;
    boolean resultShown = false;
    boolean locked = false;
    boolean junkOpened = false;
    boolean pendingRefresh = false;
    boolean scoreFixed = false;
    int progress = 0;
    int tick = 0;
    public TextView junkCleanButton;
    public TextView batteryAnchor;
    public TextView cpuAnchor;
    public TextView batteryButton;
    public TextView cpuCoolerButton;
    private ImageView iconView1;
    private ImageView iconView2;
    private ImageView iconView3;
    private ImageView iconView4;
    private Drawable icon1Background;
    private Drawable icon1Drawable;
    private Drawable icon2Background;
    private Drawable icon2Drawable;
    private Drawable icon3Background;
    private Drawable icon3Drawable;
    private Drawable icon4Background;
    private Drawable icon4Drawable;
    public TextView extraAnchor;
    public TextView junkAnchor;
    public TextView moreButton;
}
