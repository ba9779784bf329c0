package com.melnovio.theme.personalized.home.safebox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnovio.theme.personalized.home.BaseActivity2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.safebox.lock.GuidePasswordSetActivity;

/** Shown instead of the safe box while no password is set: it leads to setting one. */
public class SafeBoxGuideActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_box_guide);
        findViewById(R.id.safe_box_guide_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SafeBoxGuideActivity.this, GuidePasswordSetActivity.class)
                        .putExtra("INTENT_EXTRA_IS_FROM_SAFE_BOX", true));
                finish();
            }
        });
    }
}
