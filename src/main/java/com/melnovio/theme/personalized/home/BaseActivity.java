package com.melnovio.theme.personalized.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's own screens: an AppCompat activity that reports its start and stop to the
 * session tracker (and its page time, when it names a page), sets the layout it names, and calls
 * onContentReady once its content has been laid out.
 */
public class BaseActivity extends AppCompatActivity {

    private boolean backPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        getWindow().getDecorView().post(this::onContentReady);
    }

    /** The screen's layout, set as its content in onCreate; 0 when the screen sets its own. */
    protected int getLayoutResId() {
        return 0;
    }

    /** The name the screen's time is tracked under while it is started; null for none. */
    protected String getPageName() {
        return null;
    }

    /** Runs after the first layout of the content, when views have their sizes. */
    protected void onContentReady() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        backPressed = false;
        SessionTracker2.onActivityStart2(this);
        if (getPageName() != null) {
            PageTracker.onPageStart(getPageName());
        }
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getPageName() != null) {
            PageTracker.onPageEnd(getPageName());
        }
        SessionTracker2.onActivityStop2(this, backPressed);
    }
}
