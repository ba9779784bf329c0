package com.melnovio.theme.personalized.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's own screens: an AppCompat activity that reports its start and stop to the
 * session tracker, and calls onContentReady once its content has been laid out.
 */
public class BaseActivity extends AppCompatActivity {

    private boolean backPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().post(this::onContentReady);
    }

    /** Runs after the first layout of the content, when views have their sizes. */
    protected void onContentReady() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        backPressed = false;
        SessionTracker2.onActivityStart2(this);
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SessionTracker2.onActivityStop2(this, backPressed);
    }
}
