package com.melnovio.theme.personalized.home.applock.settings;

import android.content.Context;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.BaseDialogActivity;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.IdentityBackClickListener;
import com.melnovio.theme.personalized.home.IdentityFinishListener;
import com.melnovio.theme.personalized.home.R;

/**
 * Hosts the identity view inside its own layout rather than as an overlay.
 */
public class IdentityActivity extends BaseDialogActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f3);
        IdentityFloatWindow floatWindow = (IdentityFloatWindow) findViewById(R.id.a8s);
        // Called here because attachToWindow, which otherwise refreshes the mode, is not used on
        // this path.
        floatWindow.updateLockMode();
        floatWindow.setOnIdentitySuccessListener(new IdentityFinishListener(this));
        findViewById(R.id.a8u).setOnClickListener(new IdentityBackClickListener(this));
    }

    public void onBackPressed() {
        super.onBackPressed();
        FeatureFlags6.handleBackPress((Context) this);
    }

    public void onDestroy() {
        super.onDestroy();
        // Announced on every destroy, whether verification succeeded or was abandoned.
        EventBus.post("identity_done_from_activity");
    }
}
