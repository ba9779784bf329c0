package com.bravoria.cashcenter.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.ApiUrls;
import com.melnovio.theme.personalized.home.CountLimitDialog;
import com.melnovio.theme.personalized.home.DeviceInfoBuilder;
import com.melnovio.theme.personalized.home.DialogUtil;
import com.melnovio.theme.personalized.home.HttpConstants;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.R;

import org.json.JSONObject;

/**
 * The cash wheel. A click on the spin button (set by the owner once user info has loaded) asks
 * the rewards server for a spin; the wheel turns five times and the listener hears the new balance,
 * the coins won and the spins left. With no spins left a spin is refused and the count-limit dialog
 * says so.
 */
public class LotterySpinView extends FrameLayout implements View.OnClickListener {
    public interface SpinListener {
        void onSpinResult(int winnedCoins, int leftTimes);

        void updateCoins(int coins, int rate);
    }

    public SpinListener listener;
    public View spinButton;
    public boolean isSpinning;
    private View wheelView;
    private TextView timesView;
    private int remainingSpinTimes;

    public LotterySpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lottery_spin_view, this);
        wheelView = findViewById(R.id.lottery_wheel);
        spinButton = findViewById(R.id.lottery_spin_button);
        timesView = (TextView) findViewById(R.id.lottery_spin_times);
    }

    public void setRemainingSpinTimes(int times) {
        remainingSpinTimes = times;
        timesView.setText(getContext().getString(R.string.cash_center_spins_left, times));
    }

    @Override
    public void onClick(View v) {
        if (isSpinning) {
            return;
        }
        if (remainingSpinTimes <= 0) {
            DialogUtil.show((Activity) getContext(), new CountLimitDialog());
            return;
        }
        isSpinning = true;
        DownloadTask request = new DownloadTask(ApiUrls.WHEEL_SPIN_URL, HttpConstants.HttpMethod.POST,
                DeviceInfoBuilder.buildDeviceInfo());
        request.setResponseListener(new DownloadTask.ResponseListener() {
            @Override
            public void onSuccess(DownloadTask request) {
                try {
                    JSONObject result = new JSONObject(request.getResponseString());
                    if (result.getJSONObject("meta").getInt("code") == 200) {
                        JSONObject data = result.getJSONObject("data");
                        // The balance after the win, shown once the result dialog closes.
                        listener.updateCoins(data.getInt("remaining_coins"), data.getInt("exchange_rate"));
                        spin(data.getInt("coins"), data.getInt("remaining_spin_times"));
                        return;
                    }
                } catch (Exception e) {
                    // An unreadable answer is treated like a failed request.
                }
                onFailure(request, null);
            }

            @Override
            public void onFailure(DownloadTask request, HttpError error) {
                isSpinning = false;
                Toast.makeText(getContext(), R.string.cash_center_withdraw_no_network, Toast.LENGTH_SHORT).show();
            }
        });
        request.executeAsync(new Handler(Looper.getMainLooper()));
    }

    /**
     * Turns the wheel five times, then reports the result.
     */
    final void spin(final int coins, final int leftTimes) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheelView, View.ROTATION, 0f, 1800f);
        animator.setDuration(3000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isSpinning = false;
                setRemainingSpinTimes(leftTimes);
                if (listener != null) {
                    listener.onSpinResult(coins, leftTimes);
                }
            }
        });
        animator.start();
    }
}
