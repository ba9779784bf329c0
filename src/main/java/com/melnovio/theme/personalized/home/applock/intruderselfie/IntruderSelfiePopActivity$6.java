package com.melnovio.theme.personalized.home.applock.intruderselfie;

import android.view.View;

import com.melnovio.theme.personalized.home.IntruderPopFinishRunnable;

/** The pop's close button: lets the picture go and closes. */
public final class IntruderSelfiePopActivity$6 implements View.OnClickListener {
    public final IntruderSelfiePopActivity activity;

    IntruderSelfiePopActivity$6(IntruderSelfiePopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.post(new IntruderPopFinishRunnable(this));
    }
}
