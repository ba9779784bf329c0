package com.melnovio.theme.personalized.home.fallmaster;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.FallMasterBannerCloseListener;
import com.melnovio.theme.personalized.home.FallMasterBannerHideListener;
import com.melnovio.theme.personalized.home.FallMasterDismissListener;
import com.melnovio.theme.personalized.home.FallMasterFinishListener;
import com.melnovio.theme.personalized.home.FallMasterPlayListener;
import com.melnovio.theme.personalized.home.FallMasterRefreshListener;
import com.melnovio.theme.personalized.home.FallMasterRetryListener;
import com.melnovio.theme.personalized.home.FallSceneEndListener;
import com.melnovio.theme.personalized.home.FallSceneStartListener;
import com.melnovio.theme.personalized.home.R;

/**
 * Fall Master: two balls race down their lanes. The player's ball (the first scene) is pushed
 * down by taps; the other falls on its own. The first to land decides the round. The guide
 * overlay shows first; the banner on top can be closed.
 */
public class FallMasterProActivity extends Activity {
    public FallScene firstScene;
    public FallScene secondScene;
    public View overlayView;
    public boolean overlayShowing;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fall_master);
        firstScene = (FallScene) findViewById(R.id.fall_master_first_scene);
        secondScene = (FallScene) findViewById(R.id.fall_master_second_scene);
        secondScene.fallMillis = 5000L;
        overlayView = findViewById(R.id.fall_master_overlay);
        resultView = (TextView) findViewById(R.id.fall_master_result);
        firstScene.setOnFinishListener(new FallSceneStartListener(this));
        secondScene.setOnFinishListener(new FallSceneEndListener(this));
        firstScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstScene.push();
            }
        });
        findViewById(R.id.tg).setOnClickListener(new FallMasterBannerHideListener(this));
        findViewById(R.id.fall_master_banner_close).setOnClickListener(new FallMasterBannerCloseListener(this));
        findViewById(R.id.fall_master_overlay_close).setOnClickListener(new FallMasterDismissListener(this));
        findViewById(R.id.fall_master_play).setOnClickListener(new FallMasterPlayListener(this));
        findViewById(R.id.fall_master_retry).setOnClickListener(new FallMasterRetryListener(this));
        findViewById(R.id.fall_master_refresh).setOnClickListener(new FallMasterRefreshListener(this));
        findViewById(R.id.fall_master_close).setOnClickListener(new FallMasterFinishListener(this));
        overlayShowing = true;
    }

    /** Starts a round: both balls fall from the top. */
    public void play() {
        if (overlayShowing) {
            overlayShowing = false;
            overlayView.setVisibility(View.GONE);
        }
        firstScene.start();
        secondScene.start();
        onSceneStarted();
    }

    public void onSceneStarted() {
        resultView.setText(R.string.fall_master_tap_to_fall);
    }

    /** The round ends: won when the player's ball landed first. */
    public void showResult(boolean won) {
        resultView.setText(won ? R.string.fall_master_won : R.string.fall_master_lost);
    }

    public void onBannerClosed() {
        resultView.setText(R.string.fall_master_tap_play);
    }

    public void onOverlayDismissed() {
        resultView.setText(R.string.fall_master_tap_play);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The game center rewards the time played when it hears the return.
        EventBus.post("EVENT_BACK_FROM_FALL_MASTER");
    }
}
