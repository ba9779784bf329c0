package com.bravoria.cashcenter.lottery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.ApiUrls;
import com.melnovio.theme.personalized.home.DeviceInfoBuilder;
import com.melnovio.theme.personalized.home.HttpConstants;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Progress of the spins of the current period toward the bonus treasure boxes. The rewards server
 * gives the spins done, the spins of a full bar, each box's step and whether it is open, and the
 * time until the period resets. A box whose step is reached and that is still closed is opened,
 * and its bonus goes to the callback.
 */
public class TreasureBoxProgressView extends FrameLayout {
    public interface Callback {
        void onResetTimeReceived(long time);

        void onExtraBonusReceived(int leftTimes, int totalCoins, int money);

        void updateCoins(int coins, int rate);
    }

    public View bubbleView;
    private final ProgressBar progressBar;
    private final TextView bubbleText;
    private final View[] boxViews;
    private Callback callback;

    public TreasureBoxProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lottery_progress_view, this);
        progressBar = (ProgressBar) findViewById(R.id.lottery_progress_bar);
        bubbleView = findViewById(R.id.lottery_progress_bubble);
        bubbleText = (TextView) findViewById(R.id.lottery_progress_bubble_text);
        boxViews = new View[]{findViewById(R.id.treasure_box_1), findViewById(R.id.treasure_box_2),
                findViewById(R.id.treasure_box_3)};
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Asks the server for the progress; the answer updates the bar, opens a reached box and
     * starts the reset countdown.
     */
    public void requestProgress() {
        post(ApiUrls.BOX_QUERY_URL, new JSONObject(), new Answer() {
            @Override
            void onData(JSONObject data) throws JSONException {
                showProgress(data);
                if (callback != null) {
                    callback.onResetTimeReceived(data.getLong("reset_time"));
                }
            }
        });
    }

    /**
     * Called after a spin with the spins left; the progress is read again from the server.
     */
    public void setProgress(int leftTimes, boolean animate) {
        post(ApiUrls.BOX_QUERY_URL, new JSONObject(), new Answer() {
            @Override
            void onData(JSONObject data) throws JSONException {
                showProgress(data);
            }
        });
    }

    final void showProgress(JSONObject data) throws JSONException {
        int done = data.getInt("spin_count");
        int total = data.getInt("total_spin_times");
        progressBar.setMax(total);
        progressBar.setProgress(done);
        JSONArray boxes = data.getJSONArray("boxes");
        int next = -1;
        for (int i = 0; i < boxes.length() && i < boxViews.length; i++) {
            JSONObject box = boxes.getJSONObject(i);
            boxViews[i].setActivated(box.getBoolean("opened"));
            if (!box.getBoolean("opened")) {
                if (done >= box.getInt("step")) {
                    openBox(i);
                } else if (next < 0) {
                    next = box.getInt("step") - done;
                }
            }
        }
        if (next > 0) {
            bubbleText.setText(getContext().getString(R.string.cash_center_box_hint, next));
        }
        // With every box open there is no next box to count spins to.
        bubbleView.setVisibility(next > 0 ? View.VISIBLE : View.GONE);
    }

    final void openBox(final int index) {
        JSONObject params = new JSONObject();
        try {
            params.put("box", index);
        } catch (JSONException e) {
            return;
        }
        post(ApiUrls.BOX_GET_URL, params, new Answer() {
            @Override
            void onData(JSONObject data) throws JSONException {
                boxViews[index].setActivated(true);
                if (callback != null) {
                    callback.onExtraBonusReceived(data.getInt("remaining_spin_times"),
                            data.getInt("remaining_coins"), data.getInt("coins"));
                }
            }
        });
    }

    abstract static class Answer {
        abstract void onData(JSONObject data) throws JSONException;
    }

    /**
     * Sends the device info with the given fields; a failed or refused request changes nothing.
     */
    private void post(String url, JSONObject fields, final Answer answer) {
        JSONObject params = DeviceInfoBuilder.buildDeviceInfo();
        try {
            for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, fields.get(key));
            }
        } catch (JSONException e) {
            return;
        }
        DownloadTask request = new DownloadTask(url, HttpConstants.HttpMethod.POST, params);
        request.setResponseListener(new DownloadTask.ResponseListener() {
            @Override
            public void onSuccess(DownloadTask request) {
                try {
                    JSONObject result = new JSONObject(request.getResponseString());
                    if (result.getJSONObject("meta").getInt("code") == 200) {
                        answer.onData(result.getJSONObject("data"));
                    }
                } catch (JSONException e) {
                    // An unreadable answer changes nothing.
                }
            }

            @Override
            public void onFailure(DownloadTask request, HttpError error) {
            }
        });
        request.executeAsync(new Handler(Looper.getMainLooper()));
    }
}
