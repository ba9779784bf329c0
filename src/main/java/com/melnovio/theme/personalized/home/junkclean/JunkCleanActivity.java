package com.melnovio.theme.personalized.home.junkclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.JunkCleaner;
import com.melnovio.theme.personalized.home.R;

/**
 * Junk cleaner: measures the junk on storage and hands the clean to JunkCleanAnimationActivity.
 */
public class JunkCleanActivity extends Activity {

    /** True from creation to destruction; the notification receiver skips its junk alert then. */
    public static boolean isRunning;
    /** True while the screen is in front. */
    public static boolean isShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        setContentView(R.layout.cleaner_tool);
        final TextView status = (TextView) findViewById(R.id.cleaner_tool_status);
        findViewById(R.id.cleaner_tool_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JunkCleanActivity.this, JunkCleanAnimationActivity.class);
                intent.putExtra("INTENT_KEY_FROM", getIntent().getStringExtra("INTENT_KEY_FROM"));
                startActivity(intent);
                finish();
            }
        });
        JunkCleaner.getInstance().scanSize(new JunkCleaner.JunkSizeCallback() {
            @Override
            public void onSize(long totalSize) {
                status.setText(getString(R.string.junk_found, (int) (totalSize / (1024 * 1024))));
            }
        }, true);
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
