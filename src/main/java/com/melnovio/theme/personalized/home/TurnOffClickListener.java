/*
 * Click handler for the theme-rate layout's "Turn Off" action. It logs the choice and hides the
 * layout.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.ThemeRateLayout;

public final class TurnOffClickListener implements View.OnClickListener {

  private final ThemeRateLayout rateLayout;

  @Override
  public final void onClick(View view) {
    ThemeRateLayout layout = rateLayout;
    Analytics.logEvent("Alert_Theme_Click", new String[]{"type", "Turn Off"});
    layout.hide();
  }

  public TurnOffClickListener(ThemeRateLayout layout) {
    rateLayout = layout;
  }
}
