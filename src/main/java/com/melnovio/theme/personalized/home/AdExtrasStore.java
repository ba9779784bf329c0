/*
 * Keeps ad extras in a private name-keyed map and exposes lookup only, so a key that was never
 * stored yields null.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashMap;

@Deprecated
public final class AdExtrasStore implements AdExtrasHolder {
   private final HashMap<String, Object> extras = new HashMap<>();

   public final Object getExtra(String str) {
      return this.extras.get(str);
   }
}
