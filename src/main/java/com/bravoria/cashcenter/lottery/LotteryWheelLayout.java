/*
 * Hosts the cash wheel screen: it inflates the layout, fetches the user's coins, exchange rate and
 * remaining spins from the server, and hands them to the spin view and progress view. Spin results
 * come back through the spin-view callback and either show a reward dialog or play an ad animation
 * followed by an ad. When a dialog is dismissed or cancelled, the coin and dollar labels animate
 * toward the latest targets set by updateCoins. On detach it releases the ad, cancels the pending
 * request, sends play statistics and stops listening for the reward event it subscribed to on
 * attach.
 */
package com.bravoria.cashcenter.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravoria.cashcenter.CashCenterActivity;
import com.bravoria.cashcenter.InstructionActivity;
import com.bravoria.cashcenter.firstlaunch.FirstRewardActivity;
import com.bravoria.cashcenter.model.UserInfoResult;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.melnovio.theme.personalized.home.ActionCallback2;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.ApiUrls;
import com.melnovio.theme.personalized.home.AppVersionInfo;
import com.melnovio.theme.personalized.home.BaseDismissDialog;
import com.melnovio.theme.personalized.home.CashCenterTracker;
import com.melnovio.theme.personalized.home.DeviceInfoBuilder;
import com.melnovio.theme.personalized.home.DialogUtil;
import com.melnovio.theme.personalized.home.DisplayUtils3;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.HttpConstants;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.JsonParser;
import com.melnovio.theme.personalized.home.LoadingStateHelper;
import com.melnovio.theme.personalized.home.NoAdDialog;
import com.melnovio.theme.personalized.home.NumberFormatter;
import com.melnovio.theme.personalized.home.InterstitialAdBase;
import com.melnovio.theme.personalized.home.PrefsStore;
import com.melnovio.theme.personalized.home.R3;
import com.melnovio.theme.personalized.home.RefreshListener;
import com.melnovio.theme.personalized.home.RewardDialog2;
import com.melnovio.theme.personalized.home.ExpressAdManager2;
import com.melnovio.theme.personalized.home.ThreadUtils;

import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the spin, progress and dialog callbacks itself, so the spin view, progress view and
 * reward dialogs all report back into this one layout.
 */
public class LotteryWheelLayout extends FrameLayout implements EventListener, LotterySpinView.SpinListener, TreasureBoxProgressView.Callback, BaseDismissDialog.DismissListener {
    private TextView coinsText;
    private TextView dollarsText;
    private LottieAnimationView adAnimation;
    private View adContainer;
    /**
     * Coins per US dollar from the last server response; it is zero until the first successful
     * fetch.
     */
    private int exchangeRate;
    private RefreshListener backClickListener;
    private boolean backToCashCenter = false;

    LoadingStateHelper loadingHelper;
    DownloadTask pendingRequest;
    TreasureBoxProgressView progressView;
    private CounterTimeTextView counterTimeView;
    public LotterySpinView spinView;
    UserInfoResult userInfo;
    private InterstitialAdBase currentReward;
    /**
     * Set on detach so the ad animation's end callback does not touch views or load an ad after
     * the layout is gone.
     */
    private boolean detached;

    /**
     * Displayed values are what the labels show now, and target values are where the next
     * animateTotals run ends. Each animation frame writes back the displayed value, so a later run
     * resumes from wherever the previous one stopped.
     */
    private int displayedCoins = 0;
    private int targetCoins = 0;
    private float displayedDollars = 0.00F;
    private float targetDollars = 0.00F;

    /**
     * Spins reported in this session, bucketed into tens for tracking on detach.
     */
    private int spinCount;
    /**
     * Coins won in this session, bucketed by getCoinsEarnStr for tracking on detach.
     */
    private long totalWinnings;

    public LotteryWheelLayout(Context context) {
        this(context, null);
    }

    public LotteryWheelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R3.LayoutResIds.layout_lottery, this);
        // Tops the root view with the status bar height, because onAttachedToWindow lays the
        // content out under a transparent status bar.
        findViewById(R3.ViewResIds.lottery_layout_root_view).setPadding(0,DisplayUtils3.getStatusBarHeight(AppContext.getAppContext()),0,0);
        // The loading helper's retry action fetches again with the loading overlay shown.
        loadingHelper = new LoadingStateHelper(new ActionCallback2() {
            @Override
            public final void execute() {
                fetchUserInfo(true);
            }
        });
    }

    public void setBackClickListener(RefreshListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setBackToCashCenterPage(boolean toCashCenter) {
        backToCashCenter = toCashCenter;
    }

    public final void initWheel() {
        Random random=new Random();
        // Picks a multiple of 100 from 0 to 99,900, shows it in a reward dialog and adds it to the
        // session total.
        int reward=random.nextInt(1000)*100;
        DialogUtil.show((Activity) getContext(), RewardDialog2.newInstance(reward,exchangeRate));
        totalWinnings+=reward;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        spinView = findViewById(R3.ViewResIds.lottery_spin_view);
        // Spin results call back into onSpinResult, and the spin button only gets its click
        // listener once user info arrives.
        spinView.listener = this;

        progressView = findViewById(R3.ViewResIds.lottery_progress_view);
        progressView.setCallback(this);

        adAnimation = findViewById(R3.ViewResIds.open_ad_animation);
        adContainer = findViewById(R3.ViewResIds.open_ad_container);

        coinsText = (TextView) findViewById(R3.ViewResIds.tv_current_coin);
        dollarsText =  findViewById(R3.ViewResIds.tv_current_dollars);

        TextView tvDescription = findViewById(R3.ViewResIds.time_description);
        // Fills the reset-description text with the number 24.
        tvDescription.setText(String.format(getContext().getString(R3.StringResIds.cash_center_progress_reset), 24));

        counterTimeView = findViewById(R3.ViewResIds.time_counter);

        findViewById(R3.ViewResIds.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackClicked();
            }
        });
        findViewById(R3.ViewResIds.withdraw_wrapper).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                ActivityLauncher.startActivity(getContext(), new Intent(getContext(), InstructionActivity.class));
                CashCenterTracker.getInstance().trackType("CashCenter_Withdraw_InstructionPage_Show", "CashWheel");
                CashCenterTracker.getInstance().trackEvent("CashWheel_Withdraw_Click");
            }
        });
        findViewById(R3.ViewResIds.container).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
				progressView.bubbleView.setVisibility(View.INVISIBLE);
            }
        });
        adAnimation.setClickable(true);

        ExpressAdManager2.clearPlacement(CashCenterTracker.getInstance().getChannel());

        CashCenterTracker.getInstance();
        String text = getContext().getString(R3.StringResIds.cash_center_win_up_limit, 5);
        SpannableString s = new SpannableString(text);
        // Colours the character before the first "5" through the "5" itself. The guard also skips
        // the span when "5" is absent, because indexOf then gives -1 and -1 - 1 is below zero.
        if (text.indexOf("5") - 1 >= 0)
            s.setSpan(new ForegroundColorSpan(0xB2FFDF00), text.indexOf("5") - 1, text.indexOf("5") + "5".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R3.ViewResIds.title)).setText(s);

        // The first fetch starts as soon as the views are wired, showing the loading overlay.
        fetchUserInfo(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (currentReward != null) {
            currentReward.release();
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        detached = true;

        CashCenterTracker.getInstance().trackType("CashCenter_CashWheel_Statistics", getCoinsEarnStr());
        EventBus.removeObserver(this);

        // Puts spinCount into tens, for example 15 gives down = 1, flag 1 and "11-20", and 0 gives
        // "00-10".
        int down =spinCount!=0? ((spinCount-1)/10):0;
        CashCenterTracker.getInstance().trackTypeWithFlag("CashWheel_PlayTimes", down+""+(spinCount>10?1:0) + "-" +(down+1)*10);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The window changes are applied only when hosted by LotteryWheelActivity. They make the
        // status bar transparent and let the content draw beneath it.
        if (getContext() instanceof LotteryWheelActivity) {
            Activity activity = (Activity) getContext();
            // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS need API 21 or later.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.getAttributes().systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            activity.findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Subscribes on attach; the matching removeObserver runs on detach, so reward events reach
        // onEvent only while attached.
        EventBus.addObserver("EVENT_ON_REWARD_GOT", this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the wheel spins, every touch is reported as consumed and is not passed on to any
        // child, so buttons and the back arrow do nothing mid-spin.
        return spinView.isSpinning || super.dispatchTouchEvent(ev);
    }

    private void fetchUserInfo(final boolean showLoading) {
        // With showLoading false the fetch always starts. With it true, the fetch starts only if
        // the helper agrees to show the overlay.
        if (!showLoading || showLoading && loadingHelper.showLoading((ViewGroup) findViewById(R3.ViewResIds.loading_container))) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public final void run() {
                    // The advertising ID lookup is a blocking call, so it runs on a background
                    // thread. The request is then built and started back on the main thread.
                    AdvertisingIdClient.Info adInfo;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        adInfo = null;
                    }

                    // Sends an empty gaid when the lookup failed or the user limited ad tracking.
                    final String advertisingId = adInfo != null && !adInfo.isLimitAdTrackingEnabled() ? adInfo.getId() : "";
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            // request user info
                            JSONObject params = DeviceInfoBuilder.buildDeviceInfo();
                            try {
                                params.put("country_code", getContext().getResources().getConfiguration().locale.getCountry());
                                params.put("version", String.valueOf(AppVersionInfo.getVersionCode(getContext())));
                                params.put("gaid", advertisingId);
                                // Offset in seconds east of UTC, including daylight saving at this
                                // moment; for example UTC+8 gives 28800000 ms / 1000 = 28800.
                                params.put("time_zone", (TimeZone.getDefault().getOffset(new Date().getTime())/1000));
                            } catch (JSONException e) {
                                ErrorLogger.log(e);
                            }

                            DownloadTask request = new DownloadTask(ApiUrls.USER_INFO_URL, HttpConstants.HttpMethod.POST, params);
                            request.setResponseListener(new DownloadTask.ResponseListener() {
                                @Override
                                public final void onSuccess(DownloadTask request) {
                                    request.getResponseString();
                                    // Clears the field only if it still points at this request, so
                                    // a late reply from a replaced request does not drop the newer
                                    // one.
                                    if (pendingRequest == request) {
                                        pendingRequest = null;
                                    }

                                    loadingHelper.hideLoading();
                                    JsonParser jsonParser = new JsonParser();
                                    userInfo = jsonParser.parse(request.getResponseString(), UserInfoResult.class);

                                    // A parse failure or any meta code other than 200 shows the
                                    // network-error view, whose retry refetches.
                                    if (userInfo == null || userInfo.getMeta().getCode() != 200) {
                                        loadingHelper.showNetworkError((ViewGroup) findViewById(R3.ViewResIds.loading_container));
                                        return;
                                    }
                                    if (userInfo.getMeta().getCode() == 200) {
                                        UserInfoResult.DataBean data = userInfo.getData();
                                        long remaining_coins = data.getRemaining_coins();
                                        int exchange_rate = data.getExchange_rate();
                                        int remaining_spin_times = data.getRemaining_spin_times();

                                        // Sets new targets and starts the count-up. It also asks
                                        // the progress view for its state, enables the spin button
                                        // and passes on the remaining spins.
                                        updateCoins((int) remaining_coins, exchange_rate);
                                        animateTotals();
                                        progressView.requestProgress();
                                        spinView.spinButton.setOnClickListener(spinView);
                                        spinView.setRemainingSpinTimes(remaining_spin_times);
                                        if (!userInfo.getData().isFirst_reward_accepted()) {
                                            // The runOnce key makes the first-reward screen open
                                            // automatically at most once per stored preference,
                                            // even across later fetches.
                                            PrefsStore.getInstance("com.cashcenter.prefs").runOnce(new Runnable() {
                                                @Override
                                                public void run() {
                                                    FirstRewardActivity.start(getContext(), (int) userInfo.getData().getFirst_reward_coins(), userInfo.getData().getExchange_rate());
                                                }
                                            }, "PREF_KEY_FIRST_REWARD_AUTO_SHOWN");
                                        }
                                    }
                                }

                                @Override
                                public final void onFailure(DownloadTask request, HttpError error) {
                                    if (pendingRequest == request) {
                                        pendingRequest = null;
                                    }

                                    loadingHelper.hideLoading();
                                    loadingHelper.showNetworkError((ViewGroup) findViewById(R3.ViewResIds.loading_container));
                                }
                            });
                            // Replies are delivered on the main looper, so the listeners can touch
                            // views directly.
                            request.executeAsync(new Handler(Looper.getMainLooper()));
                            // Any in-flight fetch is cancelled and replaced, so only the newest
                            // request is tracked for cancellation on detach.
                            if (pendingRequest != null)
                                pendingRequest.cancel();
                            pendingRequest = request;
                        }
                    });
                }
            });
        }
    }

    private String getCoinsEarnStr(){
        // Buckets session winnings in steps of 500 with inclusive upper bounds; for example 1200
        // gives "1000-1500" and 500 gives "0-500".
        return ((totalWinnings<=500) ? "0-500" : (totalWinnings <= 1000 ? "500-1000"
                : (totalWinnings <= 1500 ? "1000-1500"
                : (totalWinnings <= 2000 ? "1500-2000"
                : (totalWinnings <= 2500 ? "2000-2500"
                : (totalWinnings <= 3000 ? "2500-3000"
                : (totalWinnings <= 3500 ? "3000-3500"
                : "3500+")))))));
    }

    public final void onBackClicked() {
        // Back is ignored mid-spin, and backClickListener must have been set before the first back
        // press.
        if (!spinView.isSpinning) {
            if (backToCashCenter) {
                CashCenterActivity.start(getContext());
                CashCenterTracker.getInstance().trackTypeWithFlag("CashCenter_Show", "CashWheelExit");
            }
            backClickListener.refresh();
        }
    }

    @Override
    public final void onSpinResult(int winnedCoins, int leftTimes) {
        // The progress view is updated with the remaining spins before the outcome is handled.
        setSpinProgress(leftTimes);
        spinCount++;
        if (winnedCoins > 0) {
            RewardDialog2 d = RewardDialog2.newInstance(winnedCoins, exchangeRate);
            // The dialog listener makes dismissing or cancelling the reward dialog run
            // animateTotals.
            d.listener = this;
            DialogUtil.show((Activity) getContext(), d);
            CashCenterTracker.getInstance();
            CashCenterTracker.getInstance().trackType("CashWheel_Gift2", String.valueOf(winnedCoins));
            totalWinnings += winnedCoins;
        } else {
            // Takes the ads queued for the tracker's channel and clears the placement, so each ad
            // is used by at most one losing spin.
            List<InterstitialAdBase> ads = ExpressAdManager2.getAds(CashCenterTracker.getInstance().getChannel());
            ExpressAdManager2.clearPlacement(CashCenterTracker.getInstance().getChannel());

            if (ads.size() == 0) {
                DialogUtil.show((Activity) getContext(), new NoAdDialog(this));
                CashCenterTracker.getInstance().setTrackingEnabled(false);
                CashCenterTracker.getInstance().trackType("CashWheel_Gift2", "Nothing");
            } else {
                CashCenterTracker.getInstance().setTrackingEnabled(true);
                CashCenterTracker.getInstance();
                CashCenterTracker.getInstance().trackType("CashWheel_Gift2", "Ad");
                CashCenterTracker.getInstance().trackEventWithFlag("CashWheel_GiftAd_Show2", true);

                // Releases any earlier ad before holding the first one from the list.
                if (currentReward != null) {
                    currentReward.release();
                }
                currentReward = ads.get(0);

                adContainer.setVisibility(View.VISIBLE);
                // Restarts the Lottie animation from frame zero to play once. Old listeners are
                // removed so each spin has only one end callback.
                adAnimation.setProgress(0f);
                adAnimation.playAnimation();
                adAnimation.setRepeatCount(0);
                adAnimation.removeAllAnimatorListeners();
                adAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        if (!detached) {
                            // After the animation ends, the container is hidden 800 ms later while
                            // the ad load starts right away. Closing the ad releases it.
                            ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    adContainer.setVisibility(View.GONE);
                                }
                            }, 800L);
                            currentReward.listener = new InterstitialAdBase.AdEventListener() {
                                @Override
                                public final void onShown3() {

                                }

                                @Override
                                public final void onClicked() {

                                }

                                @Override
                                public final void onClosed() {
                                    currentReward.release();
                                }
                            };
                            currentReward.performLoad();
                        }
                    }
                });
            }
        }
    }

    public void setSpinProgress(int times) {
        progressView.setProgress(times, true);
    }

    @Override
    public final void onResetTimeReceived(long time) {
        // When the reset countdown ends, user info is fetched again with the loading overlay to
        // pick up the new spin allowance.
        counterTimeView.startCountdown(time, new CounterTimeTextView.OnCountdownFinishListener() {
            @Override
            public final void onCountdownFinished() {
                fetchUserInfo(true);
            }
        });
    }

    @Override
    public final void onExtraBonusReceived(int leftTimes, int totalCoins, int money) {
		// Targets are updated with the current exchange rate, and the labels animate when the
		// reward dialog is dismissed or cancelled.
		updateCoins(totalCoins,exchangeRate);
        RewardDialog2 d = RewardDialog2.newInstance(money, exchangeRate);
        d.listener = this;
        DialogUtil.show((Activity) getContext(), d);
        CashCenterTracker.getInstance().trackType("Cash Wheel_ExtraBonus_Get", String.valueOf(leftTimes));
    }

    public final void animateTotals() {
        // Skipped while the loading overlay is up, because the targets may be stale; a later
        // dismiss or fetch runs it again.
        if (loadingHelper.isLoading)
            return;

        final ValueAnimator animator2 = ValueAnimator.ofObject(new TypeEvaluator<Integer>() {
            @Override
            public final Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                // Linear integer interpolation; for example from 0 to 5000 at fraction 0.5 gives
                // 2500, truncated toward zero.
                return (int) (startValue.intValue() + (endValue.intValue() - startValue.intValue()) * fraction);
            }
        }, displayedCoins, targetCoins);

        animator2.setDuration(1200);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                coinsText.setText(NumberFormatter.formatWithCommas(value));
                displayedCoins = value;
            }
        });

        final ValueAnimator animator = ValueAnimator.ofFloat(displayedDollars, targetDollars);
        animator.setDuration(1200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                Float f = (Float) animation.getAnimatedValue();
                // Shows four decimals; the light typeface span covers the three characters "US$".
                String text = "US$" + String.format("%.4f", f);
                SpannableString s = new SpannableString(text);
                s.setSpan(new TypefaceSpan("sans-serif-light"), text.indexOf("US"), text.indexOf("US") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dollarsText.setText(s);
                displayedDollars = f;
            }
        });

        // Both animators start together from the view's message queue, not inside the caller's
        // frame.
        post(new Runnable() {
            @Override
            public final void run() {
                animator2.start();
                animator.start();
            }
        });
    }

    @Override
    public final void updateCoins(int coins, int rate) {
        targetCoins = coins;
        // The division is done in float, so 5000 coins at rate 10000 gives 0.5. A rate of zero
        // gives infinity, or NaN when coins are also zero.
        targetDollars = (1f * coins / rate);

        exchangeRate = rate;
    }

    @Override
    public final void onDismissed() {
        animateTotals();
    }

    @Override
    public final void onCancelled() {
        animateTotals();
    }

    @Override
    public final void onEvent(String eventLabel, Event event) {
        switch (eventLabel) {
            case "EVENT_ON_REWARD_GOT":
                // Refetches without the overlay. The dialog shown 200 ms later uses whatever
                // userInfo is held at that moment, because the fetch runs asynchronously.
                fetchUserInfo(false);
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (userInfo != null) {
                            RewardDialog2 d = RewardDialog2.newInstance((int) userInfo.getData().getFirst_reward_coins(), userInfo.getData().getExchange_rate());
                            DialogUtil.show((Activity) getContext(), d);
                        }
                    }
                }, 200L);
                break;
        }
    }
}
