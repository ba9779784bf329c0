/*
 * A card that inflates its own layout and counts as applicable only on API 23 or API 21, each
 * gated by its own DeviceFlags switch.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Build;
import android.view.View;

public final class AirTipView extends BaseCardView {

  public AirTipView(Context context) {
    super(context);
    View.inflate(context, R.layout.rn, this);
  }

  @Override
  protected final boolean isApplicable() {
    return isSupportedDevice();
  }

  static boolean isSupportedDevice() {
    int version = Build.VERSION.SDK_INT;
    // Example: on API 22 both terms are false, so the card is never applicable whatever the flags
    // say.
    return ((version == 23) && DeviceFlags.resolverQuirkOn22To23A)
        || ((version == 21) && DeviceFlags.selectLauncherOn21);
  }

}
