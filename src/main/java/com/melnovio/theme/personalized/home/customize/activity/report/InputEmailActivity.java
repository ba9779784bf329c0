/*
 * Shows a screen where the user types an email address and submits it with a button, whose click
 * is handed to EmailSubmitListener along with this activity. A text watcher enables the button
 * only while the field holds text, and it clears any error on the field's layout at each edit. The
 * toolbar is installed as the action bar, and its up arrow goes back.
 */
package com.melnovio.theme.personalized.home.customize.activity.report;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.CustomizeBaseActivity;
import com.melnovio.theme.personalized.home.EmailSubmitListener;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ToastUtils;

public class InputEmailActivity extends CustomizeBaseActivity {
    /**
     * Public, so code that holds this activity can reach the field and its layout.
     */
    public TextInputLayout emailLayout;
    public TextInputEditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl);
        emailLayout = findViewById(R.id.ut);
        emailEditText = findViewById(R.id.uu);
        Button button = findViewById(R.id.uv);
        button.setOnClickListener(new EmailSubmitListener(this));

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs at each edit. Typing "a" gives length 1 and enables the button; deleting
                // back to empty gives 0 and disables it. The error is cleared so that a message
                // set earlier disappears once the user edits.
                int len = s.toString().length();
                button.setEnabled(len > 0);
                emailLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Toolbar toolbar = findViewById(R.id.hf);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(0xff4d4d4d);
        toolbar.setBackgroundColor(0xffffffff);
        setSupportActionBar(toolbar);

        if (FeatureFlags6.flatActionBar) {
            // These calls come after setSupportActionBar, so they configure the toolbar installed
            // above.
            getDelegate().getSupportActionBar().setElevation(0.0f);
        }
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().show();
    }

    /**
     * Static, so it can be called without an activity instance; it shows a short toast built from
     * a string resource.
     */
    public static final void showErrorToast() {
        ToastUtils.show(R.string.c0i, Toast.LENGTH_SHORT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
