/*
 * Hosts the cash center screen: the activity inflates a layout that contains CashCenterLayout, and
 * it closes when that view reports its back button through FinishListener. A true
 * EXTRA_NAVIGATE_TO_WHEEL extra puts the lottery wheel screen on top right after creation. start()
 * always sends false, so only other callers can ask for that.
 */
package com.bravoria.cashcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bravoria.cashcenter.lottery.LotteryWheelActivity;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.CashCenterTracker;
import com.melnovio.theme.personalized.home.R;

public class CashCenterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_center);
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("EXTRA_NAVIGATE_TO_WHEEL", false)) {
                ActivityLauncher.startActivity(this, new Intent(this, LotteryWheelActivity.class));
            }
        }
        ((CashCenterLayout) findViewById(R.id.cash_center_layout)).setFinishListener(new CashCenterLayout.FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CashCenterTracker.getInstance();
    }

    /**
     * Skips the launch animation only when the caller is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CashCenterActivity.class);
        intent.putExtra("EXTRA_NAVIGATE_TO_WHEEL", false);
        ActivityLauncher.startActivity(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
