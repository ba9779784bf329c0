/*
 * Builds the cash center dashboard: coin and dollar balance, remaining wheel spins, a first-reward
 * card, entries for the wheel and two games, and a scrolling announcement. The constructor
 * inflates the children, onFinishInflate wires them, and it ends by calling refresh. refresh reads
 * the advertising ID on a background thread, then on the main thread POSTs device data to the
 * user-info endpoint and applies the parsed UserInfoResult, animating balances up from the values
 * last shown. Attach and detach pair the event-bus registration, the announcement scroll and the
 * button flash, while reward events and becoming visible trigger refreshes without the loading
 * state.
 */
package com.bravoria.cashcenter;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoria.cashcenter.firstlaunch.FirstRewardActivity;
import com.bravoria.cashcenter.lottery.LotteryWheelActivity;
import com.bravoria.cashcenter.model.UserInfoResult;
import com.melnovio.theme.personalized.home.game.luckydraw.AnnouncementView;
import com.melnovio.theme.personalized.home.game.luckydraw.AnnouncementScrollRunnable;
import com.bravoria.cashcenter.view.FlashButton;
import com.bravoria.cashcenter.view.FlashButton$1;
import com.bravoria.cashcenter.view.FlashButton$2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.melnovio.theme.personalized.home.ActionCallback2;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.ApiUrls;
import com.melnovio.theme.personalized.home.AppVersionInfo;
import com.melnovio.theme.personalized.home.CashCenterTracker;
import com.melnovio.theme.personalized.home.DeviceInfoBuilder;
import com.melnovio.theme.personalized.home.DialogUtil;
import com.melnovio.theme.personalized.home.DisplayUtils3;
import com.melnovio.theme.personalized.home.DrawableFactory3;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.GameInstructionDialog;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.HttpConstants;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.JsonParser;
import com.melnovio.theme.personalized.home.LoadingStateHelper;
import com.melnovio.theme.personalized.home.NumberFormatter;
import com.melnovio.theme.personalized.home.PrefsStore;
import com.melnovio.theme.personalized.home.R3;
import com.melnovio.theme.personalized.home.RewardDialog2;
import com.melnovio.theme.personalized.home.ThreadUtils;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class CashCenterLayout extends RelativeLayout implements EventListener {
    static final String TAG = CashCenterLayout.class.getSimpleName();

    public interface FinishListener {
        void onFinish();
    }

    /**
     * Set by the hosting activity; the back icon calls it only when it is non-null, so with no
     * listener back does nothing here.
     */
    private FinishListener finishListener;

    public CashCenterLayout(Context context) {
        this(context, null);
    }

    public CashCenterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as parent adds the layout's children directly, which the
        // findViewById calls here and in onFinishInflate depend on.
        LayoutInflater.from(getContext()).inflate(R3.layout.layout_cash_center, this);
        findViewById(R3.id.cash_center_root_view).setPadding(0, DisplayUtils3.getStatusBarHeight(AppContext.getAppContext()), 0, 0);
        // The helper's retry action is a refresh with the loading state. It must exist before
        // onFinishInflate calls refresh(true), which calls showLoading on it.
        contentLoader = new LoadingStateHelper(new ActionCallback2() {
            @Override
            public void execute() {
                refresh(true);
            }
        });
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    TextView timesLeftView;
    TextView coinsView;
    TextView dollarsView;
    private FlashButton startButton;
    /**
     * Replaced by every successful response, and set to null when parsing fails; click and event
     * handlers check it before reading amounts or the exchange rate.
     */
    UserInfoResult userInfo;
    private AnnouncementView announcementView;
    /**
     * Balance values now on screen; each refresh animates from these to the new totals, so the
     * first load counts up from zero.
     */
    int displayedCoins = 0;
    float displayedDollars = 0f;
    LoadingStateHelper contentLoader;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R3.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });

        coinsView = (TextView) findViewById(R3.id.tv_current_coin);
        dollarsView = (TextView) findViewById(R3.id.tv_current_dollars);
        timesLeftView = (TextView) findViewById(R3.id.tv_times_left);

        View instructionLayout = findViewById(R3.id.withdraw_wrapper);
        // Opens the withdraw instructions with no transition animation, then tracks that the page
        // was shown.
        instructionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(getContext(), new Intent(getContext(), InstructionActivity.class));
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).overridePendingTransition(0, 0);
                }
                CashCenterTracker.getInstance().trackType("CashCenter_Withdraw_InstructionPage_Show", "CashCenter");
            }
        });
        instructionLayout.setBackgroundDrawable(DrawableFactory3.createRippleDrawable(Color.WHITE, DisplayUtils3.dpToPx(15.0f), true));

        findViewById(R3.id.annoucement_wrapper).setBackgroundDrawable(DrawableFactory3.createRippleDrawable(
                0x19ffffff, DisplayUtils3.dpToPx(5.0f), false));

        findViewById(R3.id.content_scroller).setBackground(DrawableFactory3.createRoundRectDrawable(
                DisplayUtils3.dpToPx(24.0f), DisplayUtils3.dpToPx(24.0f)));
        findViewById(R3.id.scroller_content).setBackground(DrawableFactory3.createRoundRectDrawable(
                DisplayUtils3.dpToPx(24.0f), DisplayUtils3.dpToPx(24.0f)));

        findViewById(R3.id.content_item_first_launch).setBackground(DrawableFactory3.createRippleDrawable(
                Color.WHITE, DisplayUtils3.dpToPx(6.0f), true));
        findViewById(R3.id.content_item_wheel).setBackground(DrawableFactory3.createRippleDrawable(
                Color.WHITE, DisplayUtils3.dpToPx(6.0f), true));
        // With a default of true, the two game entries are hidden only when the stored flag is
        // explicitly false; their backgrounds and listeners are still set below.
        if (!PrefsStore.getInstance("com.cashcenter.prefs").getBoolean("pref_key_game_supported", true)) {
            findViewById(R3.id.content_item_basketball).setVisibility(GONE);
            findViewById(R3.id.content_item_rush).setVisibility(GONE);
        }

        findViewById(R3.id.content_item_basketball).setBackground(DrawableFactory3.createRippleDrawable(
                Color.WHITE, DisplayUtils3.dpToPx(6.0f), true));
        findViewById(R3.id.content_item_rush).setBackground(DrawableFactory3.createRippleDrawable(
                Color.WHITE, DisplayUtils3.dpToPx(6.0f), true));

        findViewById(R3.id.content_item_first_launch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before user info has loaded are ignored, because the reward amount and
                // exchange rate come from it.
                if (userInfo != null && userInfo.getData() != null) {
                    FirstRewardActivity.start(getContext(),
                            (int) userInfo.getData().getFirst_reward_coins(),
                            userInfo.getData().getExchange_rate());
                    CashCenterTracker.getInstance().trackEvent("CashCenter_LuckyCashCard_GetClick");
                }
            }
        });
        findViewById(R3.id.content_item_wheel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CashCenterTracker.getInstance().trackEvent("CashCenter_CashWheel_Click");
                CashCenterTracker.getInstance().trackTypeWithFlag("CashCenter_CashWheel_Show", "CashCenterWheel");
                LotteryWheelActivity.start(getContext(), false);
            }
        });
        findViewById(R3.id.content_item_basketball).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CashCenterTracker tracker = CashCenterTracker.getInstance();
                Context context = getContext();
                // Both games share this instruction flag. The first tap on either game stores it
                // and shows the dialog instead of the game, and later taps on either go straight
                // to showGameAd. The flag is written before the dialog is shown.
                if (!PrefsStore.getInstance("com.cashcenter.prefs").getBoolean("pref_key_game_insturction_shown", false)) {
                    PrefsStore.getInstance("com.cashcenter.prefs").putBoolean2("pref_key_game_insturction_shown", true);
                    DialogUtil.show((Activity) context, GameInstructionDialog.newInstance("1"));
                } else {
                    tracker.showGameAd(context, "1");
                }
                CashCenterTracker.getInstance().trackEvent("CashCenter_Game_Click_Basketball");
                CashCenterTracker.getInstance().trackEvent("Game_Open_Basketball");
                CashCenterTracker.getInstance();
            }
        });
        findViewById(R3.id.content_item_rush).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CashCenterTracker tracker = CashCenterTracker.getInstance();
                Context context = getContext();
                // Same shared flag as the basketball entry, with game id "41" instead of "1".
                if (!PrefsStore.getInstance("com.cashcenter.prefs").getBoolean("pref_key_game_insturction_shown", false)) {
                    PrefsStore.getInstance("com.cashcenter.prefs").putBoolean2("pref_key_game_insturction_shown", true);
                    DialogUtil.show((Activity) context, GameInstructionDialog.newInstance("41"));
                } else {
                    tracker.showGameAd(context, "41");
                }
                CashCenterTracker.getInstance().trackEvent("CashCenter_Game_Click_RushDunk");
                CashCenterTracker.getInstance().trackEvent("Game_Open_RushDunk");
                CashCenterTracker.getInstance();
            }
        });

        announcementView = (AnnouncementView) findViewById(R3.id.announcement_view);

        TextView wheelSubtitle = (TextView) findViewById(R3.id.tv_wheel_subtitle);
        TextView basketBallSubtitle = (TextView) findViewById(R3.id.tv_basketball_subtitle);
        TextView rushSubtitle = (TextView) findViewById(R3.id.tv_rush_dunk_subtitle);

        // Each subtitle colors the amount plus the one character before it. For example, if "5.0"
        // starts at index 11, the span covers 10 up to 14 exclusive. If the amount is not found
        // (indexOf -1) or sits at index 0, no span is set and the text stays plain.
        String limit = "5.0";
        String originWheel = getContext().getString(R3.string.cash_center_earn_up_limit, limit);
        SpannableString spannableString = new SpannableString(originWheel);
        if (originWheel.indexOf(limit) - 1 >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(0xffffc300), originWheel.indexOf(limit) - 1, originWheel.indexOf(limit) + limit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        wheelSubtitle.setText(spannableString);

        String basketballLimit = "0.5";
        String basketballText = getContext().getString(R3.string.cash_center_earn_up_limit, basketballLimit);
        SpannableString basketballSpan = new SpannableString(basketballText);
        if (basketballText.indexOf(basketballLimit) - 1 >= 0) {
            basketballSpan.setSpan(new ForegroundColorSpan(0xffffc300), basketballText.indexOf(basketballLimit) - 1, basketballText.indexOf(basketballLimit) + basketballLimit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        basketBallSubtitle.setText(basketballSpan);

        String rushLimit = "0.25";
        String rushText = getContext().getString(R3.string.cash_center_earn_up_limit, rushLimit);
        SpannableString rushSpan = new SpannableString(rushText);
        if (rushText.indexOf(rushLimit) - 1 >= 0) {
            rushSpan.setSpan(new ForegroundColorSpan(0xffffc300), rushText.indexOf(rushLimit) - 1, rushText.indexOf(rushLimit) + rushLimit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        rushSubtitle.setText(rushSpan);

        startButton = (FlashButton) findViewById(R3.id.btn_wheel_start);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CashCenterTracker.getInstance().trackEvent("CashCenter_CashWheel_Click");
                CashCenterTracker.getInstance().trackTypeWithFlag("CashCenter_CashWheel_Show", "CashCenterWheel");
                LotteryWheelActivity.start(getContext(), false);
            }
        });
        // Must be set before the block below, because the animator copies repeatCount when it is
        // built; INFINITE keeps the flash cycling until detach cancels it.
        startButton.setRepeatCount(ValueAnimator.INFINITE);
        // Start the flash animation of the wheel button unless it is already running
        FlashButton button = startButton;
        // The flashing flag stops a second animator being built while one runs. Each cycle lasts
        // 1450 ms with linear timing and restarts from 0.
        if (!button.flashing) {
            button.flashing = true;
            button.flashAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            button.flashAnimator.addUpdateListener(new FlashButton$1(button));
            button.flashAnimator.addListener(new FlashButton$2(button));
            button.flashAnimator.setRepeatCount(button.repeatCount);
            button.flashAnimator.setRepeatMode(ValueAnimator.RESTART);
            button.flashAnimator.setDuration(1450L).setInterpolator(new LinearInterpolator());
            button.flashAnimator.start();
        }

        CashCenterTracker.getInstance();

        // The first load shows the loading state; if showLoading returns false, no request is
        // sent.
        refresh(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the announcement scroll after 2 seconds on the announcement's own handler, which
        // detach clears with removeCallbacksAndMessages(null).
        announcementView.handler.postDelayed(new AnnouncementScrollRunnable(announcementView), 2000L);

        // Registered on attach and unregistered on detach, so this view handles these events only
        // while it is in a window.
        EventBus.register("EVENT_ON_REWARD_GOT", this);
        EventBus.register("EVENT_ON_GAME_COIN_GOT", this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        announcementView.handler.removeCallbacksAndMessages(null);

        EventBus.unregister(this);
        // Clearing flashing lets a later start build a fresh animator, and cancelling ends the
        // infinite repeat.
        FlashButton button = startButton;
        button.flashing = false;
        if (button.flashAnimator != null) {
            button.flashAnimator.cancel();
        }
    }

    @Override
    public void onEvent(String action, Event event) {
        switch (action) {
            case "EVENT_ON_REWARD_GOT":
                // Refreshes without the loading state. Then, 200 ms later, it shows the reward
                // dialog from whatever userInfo holds at that moment, which can still be the
                // previous response if the new one has not arrived.
                refresh(false);

                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (userInfo != null && userInfo.getData() != null) {
                            DialogUtil.show((Activity) getContext(),
                                    RewardDialog2.newInstance((int) userInfo.getData().getFirst_reward_coins(), userInfo.getData().getExchange_rate()));
                        }
                    }
                }, 200);
                break;
            case "EVENT_ON_GAME_COIN_GOT":
                // Without user info there is no exchange rate, so the event is dropped with no
                // dialog and no refresh.
                if (userInfo == null || userInfo.getData() == null) {
                    return;
                }
                // Coins come from the event extra and default to 0 when absent; the dialog appears
                // before the refresh starts.
                int coins = event.getInt("EVENT_EXTRA_KEY_COINS", 0);
                DialogUtil.show((Activity) getContext(), RewardDialog2.newInstance((int) coins, userInfo.getData().getExchange_rate()));

                refresh(false);
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each time the view becomes visible the balances refresh without the loading state.
        if (visibility == VISIBLE) {
            refresh(false);
        }
    }

    /**
     * refresh(true) shows the loading state in content_wrapper first and stops if showLoading
     * returns false; refresh(false) skips that and always sends the request. Every outcome ends in
     * hideLoading. A failure, a null parse or a non-200 code also shows the network error view.
     */
    private void refresh(boolean needRefreashUI) {
        if (needRefreashUI && !contentLoader.showLoading((ViewGroup) findViewById(R3.id.content_wrapper))) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not be called on the
                // main thread, which is why it runs in this background runnable. Any exception is
                // logged and leaves idInfo null.
                AdvertisingIdClient.Info idInfo = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                // The ID is sent only when it was read and ad tracking is not limited; otherwise
                // gaid is an empty string.
                final String advertisingId = idInfo != null && !idInfo.isLimitAdTrackingEnabled() ? idInfo.getId() : "";

                // The request is built and started back on the main thread, and executeAsync is
                // given a main-looper Handler.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject requestBody = DeviceInfoBuilder.buildDeviceInfo();
                        try {
                            requestBody.put("country_code", getContext().getResources().getConfiguration().locale.getCountry());
                            requestBody.put("version", String.valueOf(AppVersionInfo.getVersionCode(getContext())));
                            requestBody.put("gaid", advertisingId);
                            // getOffset for the current instant includes daylight saving and is in
                            // milliseconds, so it is divided down to seconds. For example, UTC+8
                            // gives 28800000 / 1000 = 28800.
                            requestBody.put("time_zone", TimeZone.getDefault().getOffset(new Date().getTime()) / 1000);
                        } catch (JSONException e) {
                            // A failed put is only logged; the request still goes out with
                            // whatever fields were added before it.
                            ErrorLogger.log(e);

                        }

                        new StringBuilder("request getUserInfo : ").append(requestBody.toString());

                        DownloadTask request = new DownloadTask(
                                ApiUrls.USER_INFO_URL,
                                HttpConstants.HttpMethod.POST, requestBody);

                        request.setResponseListener(new DownloadTask.ResponseListener() {

                            @Override
                            public void onSuccess(DownloadTask request) {
                                new StringBuilder("on success: ").append(request.getResponseString());

                                JsonParser jsonParser = new JsonParser();
                                // Overwrites the field even when parsing fails, so a null result
                                // clears the earlier data and the error view replaces the content.
                                userInfo = jsonParser.parse(request.getResponseString(), UserInfoResult.class);
                                if (userInfo == null) {
                                    contentLoader.hideLoading();
                                    contentLoader.showNetworkError((ViewGroup) findViewById(R3.id.content_wrapper));
                                    return;
                                }
                                if (userInfo.getMeta().getCode() == 200) {
                                    contentLoader.hideLoading();
                                    if (userInfo != null) {
                                        // Interpolates integers in a straight line and truncates.
                                        // For example, start 100, end 300 and fraction 0.5 give
                                        // 200. Starting from displayedCoins lets a later refresh
                                        // continue from the number on screen.
                                        ValueAnimator animatorCoins = ValueAnimator.ofObject(new TypeEvaluator<Integer>() {
                                            @Override
                                            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                                                return (int) (startValue + fraction * (endValue - startValue));
                                            }
                                        }, displayedCoins, userInfo.getData().getRemaining_coins());
                                        animatorCoins.setDuration(1200);
                                        animatorCoins.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                int value = (int) animation.getAnimatedValue();
                                                coinsView.setText(NumberFormatter.formatWithCommas(value));
                                                // Storing each frame's value means a response that
                                                // arrives mid-animation starts from the number
                                                // currently shown.
                                                displayedCoins = value;
                                            }
                                        });

                                        // Dollars are remaining coins divided by the exchange rate
                                        // as floats. For example, 2500 coins at a rate of 10000
                                        // give 0.25.
                                        ValueAnimator animatorDollars = ValueAnimator.ofFloat(displayedDollars, userInfo.getData().getRemaining_coins() * 1.0f / userInfo.getData().getExchange_rate());
                                        animatorDollars.setDuration(1200);
                                        animatorDollars.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                float value = (float) animation.getAnimatedValue();
                                                dollarsView.setText(NumberFormatter.formatDollars(value));
                                                displayedDollars = value;
                                            }
                                        });

                                        // Both animators start in the same posted runnable, so
                                        // they run side by side over the same 1200 ms.
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                animatorCoins.start();
                                                animatorDollars.start();
                                            }
                                        });
                                    }

                                    if (userInfo != null) {
                                        timesLeftView.setText(String.valueOf(userInfo.getData().getRemaining_spin_times()));
                                    }

                                    // Once the first reward is accepted, the card is hidden.
                                    // Otherwise its title shows first_reward_coins / exchange_rate
                                    // in dollars. Only a literal "$1.00" in the formatted title is
                                    // colored, five characters long.
                                    if (userInfo.getData().isFirst_reward_accepted()) {
                                        findViewById(R3.id.content_item_first_launch).setVisibility(View.GONE);
                                    } else {
                                        TextView titleTextView = (TextView) findViewById(R3.id.tv_first_launch_title);
                                        String originTitle = getContext().getString(R3.string.cash_center_claim_cash,
                                                Float.valueOf(userInfo.getData().getFirst_reward_coins() * 1.0f / userInfo.getData().getExchange_rate()));
                                        SpannableString spannableString = new SpannableString(originTitle);
                                        if (originTitle.indexOf("$1.00") >= 0) {
                                            spannableString.setSpan(new ForegroundColorSpan(0xffffc300), originTitle.indexOf("$1.00"), originTitle.indexOf("$1.00") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        titleTextView.setText(spannableString);

                                        // Auto-opening FirstRewardActivity is handed to
                                        // PrefsStore.runOnce under
                                        // PREF_KEY_FIRST_REWARD_AUTO_SHOWN, so that call decides
                                        // whether it runs this time.
                                        PrefsStore.getInstance("com.cashcenter.prefs").runOnce(new Runnable() {
                                            @Override
                                            public void run() {
                                                FirstRewardActivity.start(getContext(),
                                                        (int) userInfo.getData().getFirst_reward_coins(), userInfo.getData().getExchange_rate());
                                            }
                                        }, "PREF_KEY_FIRST_REWARD_AUTO_SHOWN");
                                    }
                                } else {
                                    contentLoader.hideLoading();
                                    contentLoader.showNetworkError((ViewGroup) findViewById(R3.id.content_wrapper));
                                }

                            }

                            @Override
                            public void onFailure(DownloadTask request,
                                    HttpError error) {
                                // Transport failures end the same way as bad responses: the
                                // loading state is hidden and the network error view, whose retry
                                // calls refresh(true), is shown.
                                contentLoader.hideLoading();
                                contentLoader.showNetworkError((ViewGroup) findViewById(R3.id.content_wrapper));

                            }
                        });
                        request.executeAsync(new Handler(Looper.getMainLooper()));
                    }
                });
            }
        });
    }
}
