package com.melnovio.theme.personalized.home.safebox;

import android.os.Bundle;

import com.melnovio.theme.personalized.home.BaseActivity2;
import com.melnovio.theme.personalized.home.GuideStartClickListener;
import com.melnovio.theme.personalized.home.R;

/** Shown instead of the safe box while no password is set: it leads to hiding the first photos, then to a password. */
public class SafeBoxGuideActivity extends BaseActivity2 {
    /** When the guide was shown, for the start button's analytics. */
    public long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_box_guide);
        startTime = System.currentTimeMillis();
        findViewById(R.id.safe_box_guide_button).setOnClickListener(new GuideStartClickListener(this));
    }
}
