package com.melnovio.theme.personalized.home.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BaseSettingsActivity;
import com.melnovio.theme.personalized.home.FeedbackSender;
import com.melnovio.theme.personalized.home.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The feedback screen: the user's text goes to FeedbackSender, which queues it while offline.
 * The "launch_from" extra tells where it was opened from (0: settings or the uninstall popup).
 */
public class FeedbackActivity extends BaseSettingsActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int getTitleResId() {
        return R.string.feedback_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText input = findViewById(R.id.feedback_input);
        InsideScrollableScrollView scrollView = findViewById(R.id.feedback_scroll);
        input.post(() -> scrollView.setScrollableDescendant(input));
        findViewById(R.id.feedback_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("content", text);
            params.put("launch_from", String.valueOf(getIntent().getIntExtra("launch_from", 0)));
            FeedbackSender.send(params);
            Analytics.logEvent("Feedback_Sent");
            Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
