/*
 * Click handler for the theme-rate layout's "Go Now" action. It logs the click, opens the online
 * theme screen for the panel's package, and then hides the layout.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;
import com.melnovio.theme.personalized.home.desktop.ThemeRateLayout;

public final class GoNowClickListener implements View.OnClickListener {

  private final ThemeRateLayout rateLayout;

  @Override
  public final void onClick(View view) {
    ThemeRateLayout layout = rateLayout;
    // With no theme panel, nothing is logged or launched, but the layout is still hidden.
    if (layout.themePanel != null) {
      Analytics.logEvent("Alert_Theme_Click", new String[]{"type", "Go Now"});
      layout.getContext().startActivity(ThemeOnlineActivity.createIntent(layout.getContext(), layout.themePanel.packageName, "ThemeRate"));
    }
    layout.hide();
  }

  public GoNowClickListener(ThemeRateLayout layout) {
    rateLayout = layout;
  }
}
