/*
 * Maps a case-insensitive effect name to one of two express interstitial layouts, and falls back
 * to the first layout for any unknown name.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashMap;

public final class ExpressEffects {
  public enum ExpressEffect {
    EXPRESS_1(ResourceIds.LayoutIds.acb_express_interstitial_effect_1),
    EXPRESS_2(ResourceIds.LayoutIds.acb_express_interstitial_effect_2);

    private static final HashMap<String, ExpressEffect> byName = new HashMap<>();

    static {
      for (ExpressEffect effect : ExpressEffect.values()) {
        byName.put(effect.toString().toLowerCase(), effect);
      }
    }

    public int layoutRes;

    ExpressEffect(int layoutRes) {
      this.layoutRes = layoutRes;
    }

    /**
     * The input is lowercased to match the lowercased constant names, so "Express_2" gives
     * EXPRESS_2. A null name throws NullPointerException.
     */
    public static ExpressEffect fromName(String name) {
      ExpressEffect effectType = byName.get(name.toLowerCase());
      return effectType != null ? effectType : EXPRESS_1;
    }
  } }
