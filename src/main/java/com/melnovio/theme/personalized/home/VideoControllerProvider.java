/*
 * Exposes a single getter that returns a zzlo video controller.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.internal.ads.zzlo;

public interface VideoControllerProvider {
  zzlo getVideoController();
}
