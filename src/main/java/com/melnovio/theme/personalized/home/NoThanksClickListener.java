/*
 * Click handler for the theme-rate layout's "No Thanks" action. It logs the choice under the same
 * event name as the other actions and hides the layout.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.ThemeRateLayout;

public final class NoThanksClickListener implements View.OnClickListener {

  private final ThemeRateLayout rateLayout;

  @Override
  public final void onClick(View view) {
    ThemeRateLayout layout = rateLayout;
    Analytics.logEvent("Alert_Theme_Click", new String[]{"type", "No Thanks"});
    layout.hide();
  }

  public NoThanksClickListener(ThemeRateLayout layout) {
    this.rateLayout = layout;
  }
}
