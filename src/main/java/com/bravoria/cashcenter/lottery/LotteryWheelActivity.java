/*
 * Hosts a LotteryWheelLayout and calls initWheel when a "show_reward_dialog" event arrives. It
 * listens from onCreate until onDestroy. start() always passes false for the reward-dialog extra,
 * so the launch branch that records the click and shows a notification runs only for intents that
 * set it true. Both back presses and the layout's back control go through the layout, which
 * reports through refresh(), and refresh() closes the activity.
 */
package com.bravoria.cashcenter.lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.CashCenterTracker;
import com.melnovio.theme.personalized.home.NotificationHelper;
import com.melnovio.theme.personalized.home.PrefsStore;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RefreshListener;

public class LotteryWheelActivity extends BaseActivity implements EventListener, RefreshListener {
    private LotteryWheelLayout wheelLayout;

    public static void start(Context context, boolean isBackToCashCenterPage) {
        Intent intent = new Intent(context, LotteryWheelActivity.class);
        intent.putExtra("EXTRA_BACK_TO_MAIN_PAGE", isBackToCashCenterPage);
        intent.putExtra("extra_is_show_reward_dialog", false);
        ActivityLauncher.startActivity(context, intent);
        // Turns off the transition animation only when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        EventBus.register("show_reward_dialog", this);
        this.wheelLayout = (LotteryWheelLayout) findViewById(R.id.lottery_layout);
        this.wheelLayout.setBackClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // An intent without the extra is treated as returning to the cash-center page.
            this.wheelLayout.setBackToCashCenterPage(intent.getBooleanExtra("EXTRA_BACK_TO_MAIN_PAGE", true));
            boolean isShowRewardDialog = intent.getBooleanExtra("extra_is_show_reward_dialog", false);
            if (isShowRewardDialog) {
                // Writes the same click-time key as FirstRewardActivity's type 1 tap.
                PrefsStore.getInstance("com.cashcenter.prefs").setLong("record_click_spin_button_time", System.currentTimeMillis());
                CashCenterTracker.getInstance().trackEvent("CashCenter_LuckyCash_PushClick");
                this.wheelLayout.initWheel();
                NotificationHelper.showCashNotification();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.wheelLayout.animateTotals();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so no later event reaches a destroyed
        // wheel.
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public final void refresh() {
        finish();
    }

    @Override
    public void onBackPressed() {
        this.wheelLayout.onBackClicked();
    }

    @Override
    public final void onEvent(String action, Event event) {
        switch (action) {
            case "show_reward_dialog":
                // The listener is registered before wheelLayout is looked up, so an event can
                // arrive while the field is still null.
                if (this.wheelLayout != null) {
                    this.wheelLayout.initWheel();
                }
                break;
            default:
                break;
        }
    }
}
