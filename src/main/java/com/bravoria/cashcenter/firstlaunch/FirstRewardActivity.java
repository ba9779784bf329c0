/*
 * Shows a reward screen whose text and tap action depend on the "intent_key_type" extra, which
 * start() always sets to 0. Type 0 titles the screen with a dollar amount worked out as coins
 * divided by exchange rate and, on tap, POSTs device info to the first-reward URL. Type 1 shows
 * fixed strings and, on tap, stores the click time, finishes and posts "show_reward_dialog". The
 * Lottie animation and the button run the same tap logic. The rotating light started at the end of
 * onCreate is cleared in onDestroy.
 */
package com.bravoria.cashcenter.firstlaunch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bravoria.cashcenter.model.FirstRewardResult;
import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.ApiUrls;
import com.melnovio.theme.personalized.home.DeviceInfoBuilder;
import com.melnovio.theme.personalized.home.DisplayUtils3;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.CashCenterTracker;
import com.melnovio.theme.personalized.home.HttpConstants;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.JsonParser;
import com.melnovio.theme.personalized.home.PrefsStore;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.TrackedActivity;
import com.belbetra.view.ClickEffectLayout;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class FirstRewardActivity extends TrackedActivity {
    static final String TAG = FirstRewardActivity.class.getSimpleName();
    private int firstRewardCoins;
    private int exchangeRate;
    private LottieAnimationView lottieAnimation;
    private ClickEffectLayout rewardButton;
    private TextView buttonText;
    private TextView titleView;
    private int rewardType;
    private View lightBg;

    /**
     * Opens the screen in type 0 (cash claim) mode, passing the coin count and the rate used to
     * convert coins to dollars.
     */
    public static void start(Context context, int coins, int exchangeRate) {
        Intent intent = new Intent(context, FirstRewardActivity.class);
        intent.putExtra("intent_extra_first_reward_coins", coins);
        intent.putExtra("intent_extra_exchange_rate", exchangeRate);
        intent.putExtra("intent_key_type", 0);
        ActivityLauncher.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_launch_reward);
        // Missing extras give 0 coins and a rate of 1, so the dollar value falls back to 0.00
        // rather than dividing by zero.
        this.firstRewardCoins = getIntent().getIntExtra("intent_extra_first_reward_coins", 0);
        this.exchangeRate = getIntent().getIntExtra("intent_extra_exchange_rate", 1);
        this.rewardType = getIntent().getIntExtra("intent_key_type", 0);
        this.lottieAnimation = (LottieAnimationView) findViewById(R.id.reward_lottie_animation);
        this.lottieAnimation.playAnimation();
        this.lottieAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Type 1 needs no network call: it stores the tap time under the same preference
                // key LotteryWheelActivity writes, closes this screen and asks listeners of
                // "show_reward_dialog" to start the wheel.
                if (FirstRewardActivity.this.rewardType == 1) {
                    CashCenterTracker.getInstance().trackEvent("CashCenter_DailyLuckyCash_Click");
                    PrefsStore.getInstance("com.cashcenter.prefs").setLong("record_click_spin_button_time", System.currentTimeMillis());
                    FirstRewardActivity.this.finish();
                    EventBus.post("show_reward_dialog");
                    return;
                }
                // Nothing disables the view once tapped, so each tap sends its own request.
                JSONObject dataJSON = DeviceInfoBuilder.buildDeviceInfo();
                StringBuilder sb = new StringBuilder("request getUserInfo : ");
                sb.append(dataJSON.toString());
                DownloadTask request = new DownloadTask(ApiUrls.FIRST_REWARD_URL, HttpConstants.HttpMethod.POST, dataJSON);
                request.setResponseListener(new DownloadTask.ResponseListener() {
                    @Override
                    public final void onSuccess(DownloadTask request) {
                        StringBuilder sb = new StringBuilder("on success: ");
                        sb.append(request.getResponseString());
                        FirstRewardResult result = new JsonParser().parse(request.getResponseString(), FirstRewardResult.class);
                        // An unparseable response closes the screen without the reward event. A
                        // parsed response with any code other than 200 leaves the screen open.
                        if (result == null) {
                            FirstRewardActivity.this.finish();
                        } else if (result.getMeta().getCode() == 200) {
                            FirstRewardActivity.this.finish();
                            // The event is posted as sticky, so a listener that registers after
                            // this screen closes can still receive it.
                            EventBus.postSticky("EVENT_ON_REWARD_GOT");
                            CashCenterTracker.getInstance().trackEvent("CashCenter_LuckyCash_Get_Click");
                        }
                    }

                    @Override
                    public final void onFailure(DownloadTask request, HttpError error) {
                        StringBuilder sb = new StringBuilder("error : ");
                        sb.append(error.message);
                    }
                });
                request.executeAsync(new Handler(Looper.getMainLooper()));
            }
        });
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.rewardButton = (ClickEffectLayout) findViewById(R.id.btn_get);
        this.buttonText = (TextView) findViewById(R.id.button_text);
        // Worked value: 150 coins at rate 100 gives 1.5f, which the ".00" pattern turns into
        // "$1.50". The pattern sets no integer digit, so 50 coins at rate 100 gives "$.50".
        if (this.rewardType == 0) {
            String msg = new DecimalFormat(".00").format((((float) this.firstRewardCoins) * 1.0f) / ((float) this.exchangeRate));
            StringBuilder sb = new StringBuilder();
            sb.append("$");
            sb.append(msg);
            String text = sb.toString();
            // The resource is formatted with the raw float, not the string built above. The
            // highlight is applied only if that formatted text contains exactly the "$…" string.
            setTitleWithHighlight(getString(R.string.cash_center_claim_cash, new Object[]{Float.valueOf((((float) this.firstRewardCoins) * 1.0f) / ((float) this.exchangeRate))}), text);
            CashCenterTracker.getInstance().trackEvent("CashCenter_LuckyCash_Show");
        } else {
            setTitleWithHighlight(getString(R.string.cash_reward_title_msg), getString(R.string.cash_reward_title_keyword));
            this.buttonText.setText(R.string.cash_reward_button_open);
        }
        this.rewardButton.setRoundCorner(DisplayUtils3.dpToPx(6.0f));
        // Same logic as the animation's listener; a change to one should be made to both.
        this.rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (FirstRewardActivity.this.rewardType == 1) {
                    CashCenterTracker.getInstance().trackEvent("CashCenter_DailyLuckyCash_Click");
                    PrefsStore.getInstance("com.cashcenter.prefs").setLong("record_click_spin_button_time", System.currentTimeMillis());
                    FirstRewardActivity.this.finish();
                    EventBus.post("show_reward_dialog");
                    return;
                }
                JSONObject dataJSON = DeviceInfoBuilder.buildDeviceInfo();
                StringBuilder sb = new StringBuilder("request getUserInfo : ");
                sb.append(dataJSON.toString());
                DownloadTask request = new DownloadTask(ApiUrls.FIRST_REWARD_URL, HttpConstants.HttpMethod.POST, dataJSON);
                request.setResponseListener(new DownloadTask.ResponseListener() {
                    @Override
                    public final void onSuccess(DownloadTask request) {
                        StringBuilder sb = new StringBuilder("on success: ");
                        sb.append(request.getResponseString());
                        FirstRewardResult result = new JsonParser().parse(request.getResponseString(), FirstRewardResult.class);
                        if (result == null) {
                            FirstRewardActivity.this.finish();
                        } else if (result.getMeta().getCode() == 200) {
                            FirstRewardActivity.this.finish();
                            EventBus.postSticky("EVENT_ON_REWARD_GOT");
                            CashCenterTracker.getInstance().trackEvent("CashCenter_LuckyCash_Get_Click");
                        }
                    }

                    @Override
                    public final void onFailure(DownloadTask request, HttpError error) {
                        StringBuilder sb = new StringBuilder("error : ");
                        sb.append(error.message);
                    }
                });
                request.executeAsync(new Handler(Looper.getMainLooper()));
            }
        });
        this.lightBg = findViewById(R.id.light_bg);
        this.lightBg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_light));
    }

    /**
     * Colours the first occurrence of highlight within content. If highlight does not occur, the
     * title is set unstyled. titleView must already be found, which onCreate does before calling
     * this.
     */
    private void setTitleWithHighlight(String content, String highlight) {
        SpannableString ss = new SpannableString(content);
        int startIndex = content.indexOf(highlight);
        if (startIndex >= 0) {
            ss.setSpan(new ForegroundColorSpan(-4096), startIndex, highlight.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.titleView.setText(ss);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the rotation started on lightBg at the end of onCreate.
        this.lightBg.clearAnimation();
    }
}
