package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.view.View;

/**
 * Will finish the activity when the click event is captured
 */
public final class ActivityFinishListener implements View.OnClickListener {
  final Activity activity;

  public ActivityFinishListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Finishes the activity on any click. The clicked view is ignored.
    activity.finish();
  }

}
