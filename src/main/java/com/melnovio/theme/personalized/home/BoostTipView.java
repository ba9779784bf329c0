/*
 * Builds and runs a floating boost result card. The constructor fills a headline from a tip type
 * and value (freed memory, CPU temperature or battery gain), and onAttach fades it in once laid
 * out and then picks what to show next. showNextTip tries promo cards in a fixed order (battery,
 * unread message, app lock, notification cleaner, WhatsApp), and tryShowAds shows a loaded ad card
 * instead; each path goes through showContent to slide the card in. The shared autoDismiss flag
 * decides whether dismissRunnable closes the view after three seconds or the close button stays
 * visible. Notification access cards open the system listener settings and use messageHandler to
 * poll for the granted access, acting on the type and sourceTag fields set at click time.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationBlockedActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;
import com.melnovio.theme.personalized.home.view.RevealFlashButton;

@SuppressLint("ViewConstructor")
public class BoostTipView extends PermissionGuideView implements View.OnClickListener
{
    public static final String TAG = BoostTipView.class.getSimpleName();

    // Shows the loaded ad card, if any; returns whether it was shown
    final boolean tryShowAds()
    {
        // Reports true only when an ad view was passed in and has finished loading. In that case
        // hasAds is set before showContent, so the card gets the ad background color, and
        // autoDismiss is cleared so the ad stays until the user closes it. Otherwise the failed
        // show is still logged and nothing is added.
        boolean shown = true;
        if (adsView != null && adsView.isLoaded()) {
            setupAdsView(adsView);
            logSixInOneShown(true);
            hasAds = true;
            showContent();
            autoDismiss = false;
        } else {
            logSixInOneShown(false);
            shown = false;
        }
        return shown;
    }

    /**
     * Tip kind and raw value passed to the constructor; a value of zero or less shows the
     * empty-state text instead of a measurement.
     */
    private BoostInfo tipType;
    private int tipValue;
    /**
     * Where the boost was started from; IconInfo.LOCKER_TOGGLE makes onAttach skip every follow-up
     * card and ad.
     */
    private IconInfo launchSource;
    PrefsManager prefs;

    /**
     * cardContainer holds the promo or ad card added later, and overlayLayout sits over the
     * content; both start GONE and become visible in showContent.
     */
    private RelativeLayout cardContainer;
    private RelativeLayout overlayLayout;
    private View backgroundView;

    private View contentView;
    private ImageView iconView;
    private TextView messageView;
    /**
     * Toggled by onAttach between INVISIBLE, while an auto close is pending, and VISIBLE, when the
     * user has to close a card.
     */
    View dismissButton;
    private View primaryButton;

    /**
     * hasAds is set true in tryShowAds and picks the background color in showContent; adsView is
     * set to null once released, so later release calls find nothing to do.
     */
    boolean hasAds = false;
    AdView2 adsView = null;

    /**
     * Set by the first touch down or the first primary button press; once true, a primary button
     * click closes the view instead of showing the auto category tip.
     */
    private boolean pendingDismiss = false;

    /**
     * True until a promo or ad card is shown; while true, onAttach hides the close button and
     * posts dismissRunnable for a three second close.
     */
    boolean autoDismiss = true;
    /**
     * Closes the view with the slower 800 ms fade; it is posted and removed by reference, so the
     * same instance must be passed to postDelayed and removeCallbacks.
     */
    final Runnable dismissRunnable = new Runnable()
    { @Override public final void run() { BoostTipView.this.animateOut(true); } };

    /**
     * Set by a notification access click just before the permission guide opens. messageHandler
     * reads type to choose unread messaging over the blocked-notifications screen, and sourceTag
     * goes into the success event.
     */
    String type;
    String sourceTag;

    // 100 polls for the notification access every second, 101 stops the polling
    @SuppressLint("HandlerLeak") Handler messageHandler = new Handler()
    {
        @Override
        public final void handleMessage(Message msg)
        {
            switch (msg.what) {
                // Access granted: notify the provider and the event dispatcher, then open the
                // screen that matches type. A null type, or any type other than UnreadMessage,
                // takes the else branch. Returning without re-posting ends the polling; the
                // pending 101 message still arrives later and finds nothing to remove.
                case 100:
                    String tag = TAG;
                    if (NotificationCleanerUtils.isNotificationAccessGranted(AppContext.getAppContext())) {
                        NotificationCleanerProvider.onAccessGranted();
                        EventDispatcher2.getInstance().post(10009);
                        if ("UnreadMessage".equals(type)) {
                            LauncherSettings.openUnreadMessaging(getContext());
                            UnreadMessageStats.onOpened();
                        } else {
                            Intent intent = new Intent(AppContext.getAppContext(), NotificationBlockedActivity.class);
                            intent.putExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", true);
                            intent.addFlags(872431616);
                            AppContext.getAppContext().startActivity(intent);
                            Analytics.logEvent("NotificationCleaner_OpenSuccess", "type", "BoostTip");
                            Analytics.logEvent("NotificationAccess_Grant_Success", "type", type);
                            Analytics.logEvent("AuthorityPage_NotificationAccess_Grant_Success", true, "type", "BoosTip_" + sourceTag);
                            LauncherFloatWindowManager.getInstance().dismissTipView();
                            LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
                        }
                        return;
                    }
                    // Not granted yet, so the next check is scheduled one second out; with the two
                    // minute stop this gives at most about 120 checks.
                    String retryTag = TAG;
                    sendEmptyMessageDelayed(100, 1000L);
                    return;
                case 101:
                    String stopTag = TAG;
                    // Drops any queued check, so a check still waiting at the two minute mark
                    // never runs.
                    removeMessages(100);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Inflates the layout, wires clicks on the primary button, the content and the close button,
     * and writes the headline into messageView. Nothing is animated here because onAttach does
     * that after layout. prefs is set here because every tip branch writes a shown-time stamp
     * through it.
     */
    public BoostTipView(Context context, BoostInfo tipType, int tipValue, IconInfo launchSource, AdView2 adsView)
    {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.g1, this);

        primaryButton = findViewById(R.id.abd);
        primaryButton.setOnClickListener(this);

        contentView = findViewById(R.id.a2u);
        contentView.setOnClickListener(this);

        backgroundView = findViewById(R.id.abe);
        backgroundView.setBackgroundResource(R.drawable.hk);

        iconView = (ImageView) contentView.findViewById(R.id.abf);
        messageView = (TextView) contentView.findViewById(R.id.abg);

        dismissButton = findViewById(R.id.abh);
        dismissButton.setOnClickListener(this);

        cardContainer = (RelativeLayout)contentView.findViewById(R.id.abj);
        // The card area and the overlay stay hidden until showContent, so a view with no follow-up
        // card shows only the headline.
        cardContainer.setVisibility(View.GONE);
        overlayLayout = (RelativeLayout)contentView.findViewById(R.id.abi);
        overlayLayout.setVisibility(View.GONE);

        this.tipType = tipType;
        this.tipValue = tipValue;
        this.launchSource = launchSource;
        this.adsView = adsView;
        prefs = PrefsManager.getInstance(AppContext.PREFS_NAME);

        boolean hasTip = this.tipValue > 0;
        if (hasTip) {
            // RAM relies on these defaults. Any tip type not listed in the switch keeps them and
            // ends with an empty value text, so the message is the label plus a trailing space.
            int labelRes = R.string.lp;
            int colorRes = R.color.d8;
            String valueText = "";

            // Switching on an enum throws NullPointerException for a null tipType, so a non-null
            // type is required whenever tipValue is positive.
            switch (this.tipType)
            {
                case RAM:
                    // Low-end devices get the empty state and return early, which skips the
                    // spannable text below.
                    if (!DeviceCapabilities.isLowEndDevice()) {
                        iconView.setImageResource(R.drawable.a3n);
                        colorRes = R.color.d8;
                        // The freed amount is derived from tipValue and split into a size string
                        // and a unit string, joined with a space, for example 120 and MB giving
                        // 120 MB.
                        JunkSizeInfo freed = new JunkSizeInfo(BoostValues.getFreedMemory(getContext(), this.tipValue));
                        valueText = freed.sizeText + " " + freed.unitText;
                    } else {
                        showEmptyState();
                        return;
                    }
                    break;

                case CPU_TEMPERATURE:
                    iconView.setImageResource(R.drawable.a3o);
                    labelRes = R.string.lo;
                    colorRes = R.color.d7;
                    float tempC = BoostValues.getCpuTemperature(this.tipValue);
                    if (TemperatureUnitHelper.isFahrenheit()) {
                        float tempF = DisplayUtils.celsiusToFahrenheit(tempC);
                        // Math.round on a float returns an int for the format argument, so a
                        // reading of 36.6 °C is shown as 37. The Fahrenheit path rounds only after
                        // converting, so rounding happens once.
                        valueText = getContext().getString(R.string.c8v, Math.round(tempF));
                    } else {
                        valueText = getContext().getString(R.string.c8u, Math.round(tempC));
                    }
                    break;

                case BATTERY:
                    iconView.setImageResource(R.drawable.a3m);
                    labelRes = R.string.ln;
                    colorRes = R.color.d6;
                    int amount = BoostValues.getBatteryExtension(this.tipValue);
                    valueText = getContext().getString(R.string.a80, amount);
                    break;
            }

            // The spans run from the end of the label to the end of the text, covering the space
            // and the value. With the label Freed (5 chars) and the value 120 MB, the text is
            // Freed 120 MB (12 chars), and the spans cover indices 5 to 12: they color the value,
            // force a normal style and enlarge it by about 4 percent.
            String label = getContext().getString(labelRes);
            String fullText = label + " " + valueText;
            Spannable spannable = new SpannableString(fullText);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorRes)), label.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.NORMAL), label.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(1.0416666f), label.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            showEmptyState();
        }
    }

    /**
     * Fallback for a non-positive tip value or a RAM tip on a low-end device; it sets the default
     * icon and replaces the message with a fixed string.
     */
    private void showEmptyState()
    {
        iconView.setImageResource(R.drawable.a3n);
        messageView.setText(R.string.lm);
    }

    /**
     * Waits for the first global layout, then fades the content in, decides which follow-up card
     * or ad to show and sets up the close behavior. BoostManager.onToastShown runs once per attach
     * because the listener removes itself first.
     */
    @Override
    public final void onAttach(OverlayWindowManager container)
    {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public final void onGlobalLayout()
            {
                // Removing the listener first stops the body from running again on later layouts,
                // which would log the event and restart the fade each time.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Analytics.logEvent("Boost_Toast_Shown", "type", AppEnvironment.getInstance().isHomePage ? "HomePage" : "Other");

                contentView.setVisibility(VISIBLE);
                contentView.setAlpha(0);
                contentView.animate().alpha(1f).setDuration(250L).setInterpolator(new AccelerateDecelerateInterpolator()).start();

                if (launchSource == IconInfo.LOCKER_TOGGLE) {
                    releaseAdsView();
                } else {
                    int tipCount = BoostManager.getTipCount();

                    if (tipCount == 0) {
                        // nothing more to show
                    } else if (tipCount > 5 || !showNextTip()) {
                        postDelayed(new Runnable()
                        {
                            @Override
                            public final void run()
                            {
                                // A loaded ad wins; otherwise showNextTip gets another try.
                                // Whichever shows a card clears autoDismiss, and the else branch
                                // then cancels the three second close that the code below has
                                // already posted.
                                if (!BoostTipView.this.tryShowAds()) {
                                    BoostTipView.this.showNextTip();
                                }
                                if (BoostTipView.this.autoDismiss) {
                                    BoostTipView.this.dismissButton.setVisibility(View.INVISIBLE);
                                    BoostTipView.this.postDelayed(BoostTipView.this.dismissRunnable, 3000L);
                                } else {
                                    BoostTipView.this.dismissButton.setVisibility(View.VISIBLE);
                                    removeCallbacks(BoostTipView.this.dismissRunnable);
                                }
                            }
                        }, 50L);
                    }
                }

                // This runs before the 50 ms task, so autoDismiss here reflects only a card shown
                // synchronously; a card shown later cancels the posted close itself.
                dismissButton.setVisibility(VISIBLE);
                if (autoDismiss) {
                    dismissButton.setVisibility(View.INVISIBLE);
                    postDelayed(dismissRunnable, 3000L);
                } else {
                    dismissButton.setVisibility(View.VISIBLE);
                    removeCallbacks(dismissRunnable);
                }

                BoostManager.onToastShown();
            }
        });
    }

    /**
     * Content clicks return early, so tapping the card body neither closes the view nor disables
     * the primary button. A touch down has already set pendingDismiss in dispatchTouchEvent, so an
     * ordinary tap on the primary button reaches the close branch. Both handled buttons then make
     * the primary button unclickable to block repeats.
     */
    @Override
    public void onClick(View v)
    {
        if (v == contentView) {
            return;
        } else if (v == dismissButton) {
            animateOut(true);
        } else if (v == primaryButton) {
            if (this.pendingDismiss) {
                animateOut(true);
            } else {
                LauncherFloatWindowManager.getInstance().showAutoCategoryTip();
                this.pendingDismiss = true;
            }
        } else {
            return;
        }
        primaryButton.setClickable(false);
    }

    /**
     * Action 0 is MotionEvent.ACTION_DOWN and 4 is ACTION_OUTSIDE. Every touch down on the view
     * shows the auto category tip and sets pendingDismiss, and a touch outside closes the view.
     * The event is always passed on to super, so child clicks still fire after this runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        switch (event.getAction()) {
            case 0:
                LauncherFloatWindowManager.getInstance().showAutoCategoryTip();
                pendingDismiss = true;
                break;
            case 4:
                animateOut(true);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Checks the cards in a fixed priority order and shows only the first whose BoostManager check
     * passes. It returns true once a card is shown and false if none qualify. Each branch marks
     * and records its card, clears autoDismiss so the card waits for the user, stores a shown
     * timestamp in prefs, slides the card in and releases any ad, so a later tryShowAds finds no
     * ad.
     */
    final boolean showNextTip()
    {
        boolean isAdded = false;

        // The battery tip needs battery protection on or charging, plus the manager's approval; it
        // reuses the notification cleaner card and its access flow.
        if ((DeviceChecker.isBatteryProtectionOn() || DeviceChecker.isCharging()) && BoostManager.shouldShowBatteryTip()) {
            // Battery tip
            BoostManager.markBatteryTipShown();
            BoostManager.recordShown(BoostManager.BoostTipType.BATTERY);

            Analytics.logEvent("Alert_Boost_Shown", "type", "Battery");

            autoDismiss = false;

            showNotificationCleanerTip();

            prefs.putLong("PREF_KEY_BOOST_BATTERY_PROTECTION_CHARGING_SHOWN_TIME", System.currentTimeMillis());
            releaseAdsView();
            showContent();
            return true;
        }

        if (BoostManager.shouldShowUnreadMessageTip()) {
            // Unread message tip
            BoostManager.markUnreadMessageTipShown();
            BoostManager.recordShown(BoostManager.BoostTipType.UNREAD_MESSAGE);

            Analytics.logEvent("Alert_Boost_Shown", "type", "UnreadMessage");
            Analytics.logEvent("UnreadMessage_Guide_Show", true, "type", "BoostTip");
            autoDismiss = false;

            // Inflated without attaching, so the layout params come from cardContainer; the card
            // is added only after its click listener is set.
            ViewGroup view = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.i5, cardContainer, false);
            final RevealFlashButton actionButton = (RevealFlashButton) view.findViewById(R.id.ty);

            {
                // When AppContext.isLive() is true, zeros are passed for the flag and string
                // resources and the alternate drawable is chosen.
                boolean isLiteMode = AppContext.isLive();
                ColorStyle step = new ColorStyle(
                        R.color.da, isLiteMode ? 0 : R.bool.j, isLiteMode ? 0 : R.string.by4, 0,
                        isLiteMode ? R.drawable.a3u : R.drawable.a3t, R.color.cy);

                // One TypedValue is reused, and each getValue call overwrites it, so each float is
                // read right after its call: i4 for the title size and i0 for the content size.
                TypedValue outValue = new TypedValue();

                getResources().getValue(R.dimen.i4, outValue, true);
                TextStyle title = new TextStyle(getResources().getString(R.string.a_k), getResources().getColor(R.color.es), outValue.getFloat());

                getResources().getValue(R.dimen.i0, outValue, true);
                TextStyle content = new TextStyle(getResources().getString(R.string.a5g), getResources().getColor(R.color.eq), outValue.getFloat());

                BaseAlertView.configure(view, getContext(), step, title, content, null, 0);
            }

            actionButton.setVisibility(View.VISIBLE);
            // Closes the current guide before starting the access flow: the pending auto close is
            // cancelled, the ad released and the end event posted, the same cleanup animateOut
            // runs when its fade ends.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Analytics.logEvent("Alert_Boost_Clicked", "type", "UnreadMessage");
                    Analytics.logEvent("UnreadMessage_Guide_Click", true, "type", "BoostTip");
                    Analytics.logEvent("BoosTip_NotificationAccess_Click", true, "type", "UnreadMessage");

                    BoostManager.recordClicked(BoostManager.BoostTipType.UNREAD_MESSAGE);

                    removeCallbacks(dismissRunnable);
                    LauncherFloatWindowManager.getInstance().dismissNormalGuide();
                    releaseAdsView();
                    EventBus.post("notification_boost_end");

                    // If access is already on, only the provider is told; the settings screen and
                    // the polling start only when access is not granted.
                    if (NotificationCleanerUtils.isNotificationAccessGranted(getContext())) {
                        NotificationCleanerProvider.onAccessGranted();
                    } else {
                        boolean startSuccess;
                        // A failed startActivity, such as when no activity handles the settings
                        // action, is caught and only sets startSuccess to false, so the guide
                        // overlay is skipped but polling still starts.
                        try {
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            intent.addFlags(0x10008000);
                            AppContext.getAppContext().startActivity(intent);
                            startSuccess = true;
                        } catch (Exception ex) {
                            String tag = TAG;
                            startSuccess = false;
                        }

                        // The full-screen guide and the type fields are set only on API 18 or
                        // later after settings opened. Otherwise type keeps its earlier value,
                        // possibly null, and a later poll success takes the blocked-notifications
                        // branch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && startSuccess) {
                            type = "UnreadMessage";
                            sourceTag = "UnreadMessage";
                            Analytics.logEvent("Authority_NotificationAccess_Guide_showed", "type", "UnreadMessage");
                            Analytics.logEvent("AuthorityPage_NotificationAccess_Guide_Show", true, "type", "BoosTip_" + type);
                            LauncherFloatWindowManager.getInstance().showPermissionGuide(
                                    AppContext.getAppContext(),
                                    LauncherFloatWindowManager.PermissionGuideType.NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN,
                                    false
                            );
                        }

                        // Poll for the granted access, stop after two minutes
                        messageHandler.removeMessages(100);
                        // Both messages are cleared first, so a repeated click restarts a single
                        // poll and a single stop timer instead of stacking several.
                        messageHandler.removeMessages(101);
                        messageHandler.sendEmptyMessageDelayed(100, 1000L);
                        messageHandler.sendEmptyMessageDelayed(101, 120000L);
                        Analytics.logEvent("NotificationCleaner_AccessGuide_Show");
                    }
                }
            });
            Analytics.logEvent("BoosTip_NotificationAccess_Show", true, "type", "UnreadMessage");
            cardContainer.addView(view);
            // Three flashes, at 1.5, 3 and 4.5 seconds after the card is added.
            actionButton.postDelayed(()->actionButton.startFlash(),1500);
            actionButton.postDelayed(()->actionButton.startFlash(),3000);
            actionButton.postDelayed(()->actionButton.startFlash(),4500);


            prefs.putLong("PREF_KEY_BOOST_TIP_UNREAD_MESSAGE_TIP_SHOWN_TIME", System.currentTimeMillis());
            showContent();
            releaseAdsView();
            return true;
        }

        // App lock card: built like the other cards, but click handling is in
        // BoostTipAppLockClickListener, and it has no button flashes and no access-show event.
        if (BoostManager.shouldShowAppLockTip()) {
            // AppLock tip
            BoostManager.markAppLockTipShown();
            BoostManager.recordShown(BoostManager.BoostTipType.APP_LOCK);

            Analytics.logEvent("Alert_Boost_Shown", "type", "AppLock");

            autoDismiss = false;

            ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.i5, cardContainer, false);
            {
                boolean isLiteMode = AppContext.isLive();
                ColorStyle step = new ColorStyle(
                        R.color.d9, isLiteMode?0:R.bool.j, isLiteMode?0:R.string.by3, 0,
                        isLiteMode ? R.drawable.a3q : R.drawable.a3p, R.color.cy);

                TypedValue outValue = new TypedValue();

                getResources().getValue(R.dimen.i4, outValue, true);
                TextStyle title = new TextStyle(getResources().getString(R.string.vv), getResources().getColor(R.color.es), outValue.getFloat());

                getResources().getValue(R.dimen.i0, outValue, true);
                TextStyle content = new TextStyle(getResources().getString(R.string.g0), getResources().getColor(R.color.eq), outValue.getFloat());

                BaseAlertView.configure(view, getContext(), step, title, content, null, 0);

                RevealFlashButton actionButton = (RevealFlashButton) view.findViewById(R.id.ty);
                // The alternate message text is used only when AppContext.isLive() is false and
                // bool i is set; otherwise the text from configure stays.
                if (!isLiteMode && getResources().getBoolean(R.bool.i)) {
                    TextView appLockMsgTv = (TextView) view.findViewById(R.id.aj4);
                    appLockMsgTv.setText(getResources().getString(R.string.g1));
                }
                actionButton.setVisibility(View.VISIBLE);
                // Here this is the enclosing BoostTipView, since the braces form a plain block and
                // not an anonymous class.
                actionButton.setOnClickListener(new BoostTipAppLockClickListener(this));
            }

            cardContainer.addView(view);

            showContent();

            prefs.putLong("PREF_KEY_BOOST_TIP_APPLOCK_TIP_SHOWN_TIME", System.currentTimeMillis());
            releaseAdsView();
            return true;
        }

        // Notification cleaner card, reached only when none of the three cards above qualified; it
        // shares its card builder with the battery tip.
        if (BoostManager.shouldShowNotificationCleanerTip()) {
            // NotificationCleaner tip
            BoostManager.markNotificationCleanerTipShown();
            BoostManager.recordShown(BoostManager.BoostTipType.NOTIFICATION_CLEANER);

            Analytics.logEvent("Alert_Boost_Shown", "type", "NotificationCleaner");
            Analytics.logEvent("NotificationCleaner_Guide_Show", "type", "BoostTip");

            autoDismiss = false;

            showNotificationCleanerTip();

            prefs.putLong("PREF_KEY_BOOST_TIP_NOTIFICATION_CLEANER_TIP_SHOWN_TIME", System.currentTimeMillis());
            showContent();
            releaseAdsView();
            return true;
        }

        // WhatsApp card, the last candidate. It follows the unread message card but falls through
        // to the shared return instead of returning early, so isAdded carries the result.
        if (BoostManager.shouldShowWhatsAppTip()) {
            // WhatsApp tip
            BoostManager.markWhatsAppTipShown();
            BoostManager.recordShown(BoostManager.BoostTipType.WHATSAPP);

            Analytics.logEvent("Alert_Boost_Shown", "type", "WhatsApp");
            Analytics.logEvent("WhatsAppFB_Guide_Show", "type", "BoostTip");

            autoDismiss = false;

            ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.i5, cardContainer, false);

            {
                boolean isLiteMode = AppContext.isLive();
                // Unlike the other cards, zeros are passed for the flag and string resources in
                // both modes; only the drawable depends on AppContext.isLive().
                ColorStyle step = new ColorStyle(
                        R.color.nw, 0, 0, 0,
                        isLiteMode ? R.drawable.a3w : R.drawable.a3v, R.color.cy);

                TypedValue outValue = new TypedValue();

                getResources().getValue(R.dimen.i4, outValue, true);
                TextStyle title = new TextStyle(getResources().getString(R.string.a_k), getResources().getColor(R.color.es), outValue.getFloat());

                getResources().getValue(R.dimen.i0, outValue, true);
                TextStyle content = new TextStyle(getResources().getString(R.string.lr), getResources().getColor(R.color.eq), outValue.getFloat());

                BaseAlertView.configure(view, getContext(), step, title, content, null, 0);
            }

            RevealFlashButton btn = (RevealFlashButton) view.findViewById(R.id.ty);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Analytics.logEvent("WhatsAppFB_Guide_Click", "type", "BoostTip");
                    Analytics.logEvent("Alert_Boost_Clicked", "type", "WhatsApp");
                    Analytics.logEvent("BoosTip_NotificationAccess_Click", true, "type", "WhatsApp");

                    BoostManager.recordClicked(BoostManager.BoostTipType.WHATSAPP);

                    removeCallbacks(dismissRunnable);
                    LauncherFloatWindowManager.getInstance().dismissNormalGuide();
                    releaseAdsView();
                    EventBus.post("notification_boost_end");

                    // Same access flow as the unread message card, except that type becomes
                    // WhatsApp, so a poll success opens the blocked-notifications screen and not
                    // unread messaging.
                    if (NotificationCleanerUtils.isNotificationAccessGranted(getContext())) {
                        NotificationCleanerProvider.onAccessGranted();
                    } else {
                        boolean startSuccess;
                        try {
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            intent.addFlags(0x10008000);
                            AppContext.getAppContext().startActivity(intent);
                            startSuccess = true;
                        } catch (Exception ex) {
                            String tag = TAG;
                            startSuccess = false;
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && startSuccess) {
                            type = "WhatsApp";
                            sourceTag = "WhatsApp";
                            Analytics.logEvent("Authority_NotificationAccess_Guide_showed", "type", "WhatsApp");
                            Analytics.logEvent("AuthorityPage_NotificationAccess_Guide_Show", true, "type", "BoosTip_" + type);
                            LauncherFloatWindowManager.getInstance().showPermissionGuide(
                                    AppContext.getAppContext(),
                                    LauncherFloatWindowManager.PermissionGuideType.NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN,
                                    false
                            );
                        }

                        // Poll for the granted access, stop after two minutes
                        messageHandler.removeMessages(100);
                        messageHandler.removeMessages(101);
                        messageHandler.sendEmptyMessageDelayed(100, 1000L);
                        messageHandler.sendEmptyMessageDelayed(101, 120000L);
                        Analytics.logEvent("NotificationCleaner_AccessGuide_Show");
                    }
                }
            });
            Analytics.logEvent("BoosTip_NotificationAccess_Show", true, "type", "WhatsApp");
            cardContainer.addView(view);
            btn.postDelayed(()->btn.startFlash(),1500);
            btn.postDelayed(()->btn.startFlash(),3000);
            btn.postDelayed(()->btn.startFlash(),4500);


            prefs.putLong("PREF_KEY_BOOST_TIP_WHATSAPP_TIP_SHOWN_TIME", System.currentTimeMillis());

            showContent();
            releaseAdsView();

            isAdded = true;
        }

        // False only when every check above failed; onAttach then falls back to the delayed ad
        // attempt.
        return isAdded;
    }

    /**
     * Logs the ad show outcome to both the ad stats and analytics; the analytics value is
     * OneTapBoost_true or OneTapBoost_false.
     */
    static void logSixInOneShown(boolean success)
    {
        AdStats.logShow("SixInOneNew", success);
        Analytics.logEvent("SixInOneAdAnalysis", "ad_show_from", "OneTapBoost_" + success);
    }

    /**
     * Fades the content to transparent and runs cleanup when the fade ends: the pending auto close
     * is removed, the normal guide dismissed, the ad released and the end event posted. delayed
     * picks 800 ms, used by the close button, outside touches and the auto close, or 400 ms, used
     * when the ad is closed.
     */
    @Override
    public final void animateOut(boolean delayed)
    {
        // The listener is set on the view's ViewPropertyAnimator, and the duration set below
        // replaces the 800 ms given here before start is called.
        contentView.animate().alpha(0).setDuration((long) 800).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(
                new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        removeCallbacks(dismissRunnable);
                        LauncherFloatWindowManager.getInstance().dismissNormalGuide();
                        releaseAdsView();
                        EventBus.post("notification_boost_end");
                    }
                }
        );
        if (delayed) {
            contentView.animate().setDuration(800L);
        } else {
            contentView.animate().setDuration(400L);
        }
        contentView.animate().start();
    }

    /**
     * Releases the current ad and clears the field; later calls find null and do nothing, and
     * tryShowAds afterwards returns false.
     */
    final void releaseAdsView()
    {
        if (adsView != null) {
            adsView.release();
            adsView = null;
        }
    }

    /**
     * Sets the root background by whether an ad is shown, and shows the translucent guide only for
     * non-ad cards. The card area and overlay are then revealed: the card starts fully transparent
     * 1100 pixels above its place and slides down while fading in over 650 ms.
     */
    final void showContent()
    {
        if (!hasAds) {
            findViewById(R.id.abc).setBackgroundColor(getResources().getColor(R.color.gh));
            LauncherFloatWindowManager.getInstance().showTranslucentGuide();
        } else {
            findViewById(R.id.abc).setBackgroundColor(getResources().getColor(R.color.m7));
        }
        cardContainer.setVisibility(View.VISIBLE);
        overlayLayout.setVisibility(View.VISIBLE);
        cardContainer.setAlpha(0f);
        cardContainer.setTranslationY(-1100f);
        cardContainer.animate().alpha(1f).translationY(0f).setDuration(650L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * Wraps the ad in its own card layout and adds it to cardContainer before show is called.
     * Closing the ad logs the close and triggers the faster 400 ms exit. A null argument adds
     * nothing.
     */
    final void setupAdsView(AdView2 adsView)
    {
        if (adsView != null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.g4, cardContainer, false);
            ViewGroup adContainer = ((ViewGroup) view.findViewById(R.id.abu));
            adContainer.addView(adsView);
            adsView.setExpressAdViewListener(new AdView2.AdCallback()
            {
                @Override
                public final void onAdShown()
                {
                }

                @Override
                public final void onAdClosed()
                {
                    InterstitialAdHelper.logUserAdClose("SixInOne");
                    BoostTipView.this.animateOut(false);
                }
            });
            cardContainer.addView(view);
            adsView.show();
        }
    }

    /**
     * Builds the notification cleaner card for both the battery tip and the notification cleaner
     * tip, adds it to cardContainer and schedules three button flashes. It does not call
     * showContent, so its callers do.
     */
    private void showNotificationCleanerTip()
    {
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.i5, cardContainer, false);
        {
            RevealFlashButton actionButton = (RevealFlashButton) view.findViewById(R.id.ty);
            boolean isLiteMode = AppContext.isLive();
            ColorStyle step = new ColorStyle(
                    R.color.db, isLiteMode ? 0 : R.bool.k, isLiteMode ? 0 : R.string.by7, 0,
                    isLiteMode ? R.drawable.a3f : R.drawable.a3e, R.color.cy);

            TypedValue outValue = new TypedValue();

            getResources().getValue(R.dimen.i4, outValue, true);
            TextStyle title = new TextStyle(getResources().getString(R.string.a0p), getResources().getColor(R.color.es), outValue.getFloat());

            getResources().getValue(R.dimen.i0, outValue, true);
            TextStyle content = new TextStyle(getResources().getString(R.string.ll), getResources().getColor(R.color.eq), outValue.getFloat());

            BaseAlertView.configure(view, getContext(), step, title, content, null, 0);

            // The recolored top section and the Lottie animation are set up only when
            // AppContext.isLive() is false, bool k is true and bool j is false.
            if (!isLiteMode && getResources().getBoolean(R.bool.k) && !getResources().getBoolean(R.bool.j)) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.xc);
                View eulaView = view.findViewById(R.id.xb);
                // Top corners rounded, bottom corners square
                eulaView.setBackground(DrawableFactory2.createDrawableWithRadii(
                        Color.parseColor("#4552D5"),
                        0,
                        0f,
                        new float[]{getResources().getDimension(R.dimen.i7),
                                getResources().getDimension(R.dimen.i7),
                                getResources().getDimension(R.dimen.i7),
                                getResources().getDimension(R.dimen.i7), 0f, 0f, 0f, 0f}, false, false));

                lottieAnimationView.playAnimation();
            }

            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Analytics.logEvent("Alert_Boost_Clicked", "type", "NotificationCleaner");
                    Analytics.logEvent("NotificationCleaner_Guide_Clicked", "type", "BoostTip");
                    Analytics.logEvent("BoosTip_NotificationAccess_Click", true, "type", "NotificationCleaner");

                    BoostManager.recordClicked(BoostManager.BoostTipType.NOTIFICATION_CLEANER);

                    // cancel dismiss
                    removeCallbacks(dismissRunnable);
                    LauncherFloatWindowManager.getInstance().dismissNormalGuide();
                    releaseAdsView();
                    EventBus.post("notification_boost_end");

                    // Unlike the other access cards, existing access opens the
                    // blocked-notifications screen right away.
                    if (NotificationCleanerUtils.isNotificationAccessGranted(getContext())) {
                        NotificationCleanerProvider.onAccessGranted();
                        Intent intent = new Intent(BoostTipView.this.getContext(), NotificationBlockedActivity.class);
                        getContext().startActivity(intent);
                    } else {
                        boolean startSuccess;
                        try {
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            intent.addFlags(0x10008000);
                            AppContext.getAppContext().startActivity(intent);
                            startSuccess = true;
                        } catch (Exception ex) {
                            String tag = TAG;
                            // If settings cannot open, a fallback screen starts instead and the
                            // full-screen guide is skipped, though polling still begins.
                            NotificationCleanerUtils.startBlockingOrGuideActivity(getContext(), "BoosTip_NC");
                            startSuccess = false;
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && startSuccess) {
                            // type is not UnreadMessage, so a poll success opens the
                            // blocked-notifications screen; sourceTag NC feeds both the guide
                            // event here and the later success event.
                            type = "notifications cleaner";
                            sourceTag = "NC";
                            Analytics.logEvent("Authority_NotificationAccess_Guide_showed", "type", "NotificationCleaner");
                            Analytics.logEvent("AuthorityPage_NotificationAccess_Guide_Show", true, "type", "BoosTip_" + sourceTag);
                            LauncherFloatWindowManager.getInstance().showPermissionGuide(
                                    AppContext.getAppContext(),
                                    LauncherFloatWindowManager.PermissionGuideType.NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN,
                                    false
                            );
                        }

                        // Poll for the granted access, stop after two minutes
                        messageHandler.removeMessages(100);
                        messageHandler.removeMessages(101);
                        messageHandler.sendEmptyMessageDelayed(100, 1000L);
                        messageHandler.sendEmptyMessageDelayed(101, 120000L);
                        Analytics.logEvent("NotificationCleaner_AccessGuide_Show");
                    }
                }
            });
            Analytics.logEvent("BoosTip_NotificationAccess_Show", true, "type", "NotificationCleaner");
            cardContainer.addView(view);
            actionButton.postDelayed(()->actionButton.startFlash(),1500);
            actionButton.postDelayed(()->actionButton.startFlash(),3000);
            actionButton.postDelayed(()->actionButton.startFlash(),4500);
        }
    }

}
