package com.melnovio.theme.personalized.home.applock.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.BaseActivity2;
import com.melnovio.theme.personalized.home.DateTimePicker;
import com.melnovio.theme.personalized.home.DateTimePickerDialog;
import com.melnovio.theme.personalized.home.HomePrefs;
import com.melnovio.theme.personalized.home.LockSetupManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.safebox.lock.GuidePasswordSetActivity;

/**
 * The security question: the user's birthday (month and day). With INTENT_KEY_IS_SETTING_QUESTION
 * it is set; otherwise the right answer lets the user set a new password, keeping the locked apps.
 */
public class ForgetPasswordActivity extends BaseActivity2 {
    private DateTimePicker picker;
    private boolean settingQuestion;
    private boolean fromFloatWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        setSupportActionBar((Toolbar) findViewById(R.id.kb));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        settingQuestion = getIntent().getBooleanExtra("INTENT_KEY_IS_SETTING_QUESTION", false);
        fromFloatWindow = getIntent().getBooleanExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", false);
        getSupportActionBar().setTitle(settingQuestion ? R.string.forget_password_set_title : R.string.forget_password_title);
        ((TextView) findViewById(R.id.forget_password_question)).setText(R.string.forget_password_question);
        picker = new DateTimePicker(findViewById(R.id.forget_password_picker), DateTimePickerDialog.PickerType.MONTH_DAY);
        picker.setup(1, 1);
        findViewById(R.id.forget_password_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingQuestion) {
                    AppLockProvider.setSecurityAnswer(picker.getMonthDay());
                    HomePrefs.setSecurityQuestionSet();
                    Toast.makeText(ForgetPasswordActivity.this, R.string.forget_password_saved, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (picker.getMonthDay().equals(AppLockProvider.getSecurityAnswer())) {
                    LockSetupManager.getInstance().selectedItems.addAll(AppLockProvider.getLockedApps().keySet());
                    Intent intent = new Intent(ForgetPasswordActivity.this, GuidePasswordSetActivity.class);
                    if (fromFloatWindow) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, R.string.forget_password_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
