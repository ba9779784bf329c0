package com.melnovio.theme.personalized.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;

/**
 * A confirmation screen with a title, a message, OK and Cancel; started for a result, it returns
 * RESULT_OK on OK and RESULT_CANCELED otherwise.
 */
public class CustomAlertActivity extends Activity implements View.OnClickListener {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";

    public static Intent createIntent(Context context, String title, String message) {
        Intent intent = new Intent(context, CustomAlertActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_activity);
        ((TextView) findViewById(R.id.custom_alert_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.custom_alert_message)).setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        findViewById(R.id.custom_alert_ok).setOnClickListener(this);
        findViewById(R.id.custom_alert_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        setResult(view.getId() == R.id.custom_alert_ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
