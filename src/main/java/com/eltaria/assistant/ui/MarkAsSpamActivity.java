/*
 * Lets the user type a tag for a number and send it as a spam report. Cancel just closes the
 * screen. Send rejects empty text with a centered toast and keeps the screen open. Otherwise, when
 * showMarkAsSpam is false, it replaces any submission held in AppComponents with a new
 * PhoneNumberSubmit for the pending spam number, and then the screen closes in either case.
 */
package com.eltaria.assistant.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.AppComponents;
import com.melnovio.theme.personalized.home.AppComponents$1;
import com.melnovio.theme.personalized.home.AssistantFeatureBase;
import com.melnovio.theme.personalized.home.PhoneNumberSubmit;
import com.melnovio.theme.personalized.home.R2;

public class MarkAsSpamActivity extends Activity {
    AssistantFeatureBase alertStore;
    EditText editText;

    @Override 
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R2.layout.acb_phone_call_alert_mark_as_spam);
        this.alertStore = AppComponents.getInstance().getCallSettings();
        this.editText = (EditText) findViewById(R2.id.edit_text);
        // Focus and the keyboard go straight to the text field so the user can type at once.
        getWindow().setSoftInputMode(16);
        this.editText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.editText, 2);
        findViewById(R2.id.spam_cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                MarkAsSpamActivity.this.finish();
            }
        });
        findViewById(R2.id.send_tag_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                String spamTag = MarkAsSpamActivity.this.editText.getText().toString();
                // Empty text returns before finish, so the user stays on the screen and can retry.
                if (TextUtils.isEmpty(spamTag)) {
                    Toast toast = Toast.makeText(MarkAsSpamActivity.this.getApplicationContext(), R2.string.acb_phone_mark_as_spam_empty_toast, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if (MarkAsSpamActivity.this.alertStore.getAdPlacement().showMarkAsSpam()) {
                    MarkAsSpamActivity.this.alertStore.getListener();
                    AppComponents.getInstance();
                } else {
                    AppComponents appComponents = AppComponents.getInstance();
                    // drop any submission still in flight before starting a new one
                    if (appComponents.phoneNumberSubmit != null) {
                        appComponents.phoneNumberSubmit.listener = null;
                        appComponents.phoneNumberSubmit = null;
                    }
                    // No context means no submission starts, though the screen still closes below.
                    if (appComponents.context != null) {
                        // The tag goes out as a one-element array with the number held in
                        // pendingSpamNumber, and an AppComponents$1 bound to appComponents as the
                        // callback.
                        appComponents.phoneNumberSubmit = new PhoneNumberSubmit(appComponents.pendingSpamNumber, new String[]{spamTag}, new AppComponents$1(appComponents));
                        appComponents.phoneNumberSubmit.start();
                    }
                }
                MarkAsSpamActivity.this.finish();
            }
        });
    }
}
