/*
 * Maps a config value to one of two switch strategies, SwitchStyle1 (sliding) or SwitchStyle2
 * (instant), and delegates switchView to the chosen one.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public enum SwitchStyle {
  SwitchStyle1(new SlideSwitchStyle()), SwitchStyle2(new InstantSwitchStyle());

  /**
   * A string is first matched against constant names, ignoring case, then tried as a zero-based
   * index. For example, "1" or 1 gives SwitchStyle2, while "5", "abc", -1 or a value of any other
   * type gives SwitchStyle1.
   */
  public static SwitchStyle fromValue(Object value) {
    if (value == null) {
      return defaultStyle;
    } else if (value instanceof String) {
      String name = (String) value;
      for (SwitchStyle style : SwitchStyle.values()) {
        if (name.equalsIgnoreCase(style.name())) {
          return style;
        }
      }
      try {
        return SwitchStyle.styles[Integer.parseInt(name)];
      } catch (Exception e) {
        return defaultStyle;
      }
    } else if (value instanceof Integer) {
      try {
        return SwitchStyle.styles[((Integer) value).intValue()];
      } catch (Exception e) {
        return defaultStyle;
      }
    } else {
      return defaultStyle;
    }
  }

  private static final SwitchStyle defaultStyle = SwitchStyle1;
  /**
   * Cached copy of values(), indexed by fromValue.
   */
  private static SwitchStyle[] styles = values();
  private SwitchStrategy strategy;

  SwitchStyle(SwitchStrategy switchStrategy) {
    this.strategy = switchStrategy;
  }

  public final void switchView(final AdView2 adView, final View outView, View inView, Runnable runnable) {
    this.strategy.switchView(adView, outView, inView, runnable);
  }
}
