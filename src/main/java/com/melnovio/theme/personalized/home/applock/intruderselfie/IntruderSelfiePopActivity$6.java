package com.melnovio.theme.personalized.home.applock.intruderselfie;

import android.view.View;

import com.melnovio.theme.personalized.home.IntruderPopFinishRunnable;

/** The pop's close button: lets the picture go and closes. */
public final class IntruderSelfiePopActivity$6 implements View.OnClickListener {
    public final IntruderSelfiePopActivity this$0;

    IntruderSelfiePopActivity$6(IntruderSelfiePopActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        v.post(new IntruderPopFinishRunnable(this));
    }
}
