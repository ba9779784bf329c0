/*
 * A card with its own layout that reuses AirTipView's device check, so both cards apply on exactly
 * the same devices.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

public final class BoostTipView2 extends BaseCardView {

  public BoostTipView2(Context context) {
    super(context);
    View.inflate(context, R.layout.ro, this);
  }

  @Override
  protected final boolean isApplicable() {
    return AirTipView.isSupportedDevice();
  }
}
