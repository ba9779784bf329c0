package com.melnovio.theme.personalized.home.junkclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.JunkCleanScanRunnable;
import com.melnovio.theme.personalized.home.JunkCleaner;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ValueAnimatorHolder;

/**
 * Junk cleaner: measures the junk on storage and hands the clean to JunkCleanAnimationActivity.
 */
public class JunkCleanActivity extends Activity {

    /** True from creation to destruction; the notification receiver skips its junk alert then. */
    public static boolean isRunning;
    /** True while the screen is in front. */
    public static boolean isShowing;

    /** The junk was cleaned just now: its result shows again instead of a new scan. */
    public boolean isCleaned;
    public boolean isRescanRequested;
    public boolean isScanning;
    public boolean isCacheScanDone;
    public boolean isApkScanDone;
    public boolean isResidualScanDone;
    public boolean isMemoryScanDone;
    public final JunkCleaner junkManager = JunkCleaner.getInstance();
    public ValueAnimatorHolder scanAnimator;
    /** How far above its place the header starts the scan animation, in px. */
    public int headerOffset;
    public final ScanAnimationEvent scanAnimationEvent = new ScanAnimationEvent();
    public final Handler handler = new Handler();
    public long scanStartTime;
    View header;
    private TextView status;

    /** Whether the scan animation's start was logged (state 1). */
    public static final class ScanAnimationEvent {
        public int state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        setContentView(R.layout.cleaner_tool);
        status = (TextView) findViewById(R.id.cleaner_tool_status);
        header = status;
        headerOffset = DisplayUtils2.dpToPx(40f);
        isCleaned = JunkCleaner.isRecentlyCleaned();
        findViewById(R.id.cleaner_tool_action).setOnClickListener(v -> {
            Intent intent = new Intent(JunkCleanActivity.this, JunkCleanAnimationActivity.class);
            intent.putExtra("INTENT_KEY_FROM", getIntent().getStringExtra("INTENT_KEY_FROM"));
            startActivity(intent);
            finish();
        });
        handler.post(new JunkCleanScanRunnable(this));
    }

    public void showScanningState() {
        status.setText(R.string.junk_scanning);
        updateCleanButton(false);
    }

    public void showScanResult(long size, boolean animate) {
        status.setText(getString(R.string.junk_found, (int) (size / (1024 * 1024))));
    }

    public void showCleaningAnimation() {
        status.setText(R.string.junk_cleaning);
    }

    public void updateCleanButton(boolean enabled) {
        findViewById(R.id.cleaner_tool_action).setEnabled(enabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }
}
