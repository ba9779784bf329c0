/*
 * Decides when to show the "set as default" dialog that follows cleanup boosts, and records each
 * showing in preferences. The dialog shows after at least three effective boosts since the last
 * showing, and at most three times in total. getDisplayMode reads the counters and show updates
 * them, so the next decision depends on the previous show call.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class SetAsDefaultBoostTip extends BaseTipHandler {

  private FloatingWindowView tip;

  @Override
  public final GuideManager.GuideType getGuideType() {
    return GuideManager.GuideType.SET_AS_DEFAULT_BOOSTED;
  }

  @Override
  public final GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest data) {
    // A guide already on screen postpones this one instead of refusing it.
    if (data.isShowing()) {
      return GuideManager.ShowDecision.NEXT_SHOW;
    }
    PrefsManager prefs = PrefsManager.of(AppContext.context);
    // The default of -2 for "never shown" means one effective boost is enough the first time: 1 -
    // (-2) = 3.
    final int lastBoostTimes =
        prefs.getInt("last_set_as_default_tip_show_effective_boost_times", -2);
    final int boostDiff = prefs.getInt("effective_boost_times", 0) - lastBoostTimes;
    final int boostTipShowCount = prefs
        .getInt("set_as_default_after_boost_show_times", 0);
    // Example: if the tip was last shown at 5 effective boosts, it returns at 8, unless it has
    // already been shown three times.
    final boolean showTip = boostDiff >= 3 && boostTipShowCount < 3;
    return showTip ? GuideManager.ShowDecision.SHOW : GuideManager.ShowDecision.NOT_SHOW;
  }

  @Override
  public final void show(GuideManager.TipRequest data) {
    // The dialog is built once, from args[0] as a Long. Later calls reuse it and ignore their own
    // arguments.
    if (tip == null) {
      tip = new SetAsDefaultBoostedDialog(data.context, (Long) data.args[0]);
    }
    LauncherFloatWindowManager.getInstance().show(tip);
    PrefsManager prefs = PrefsManager.of(AppContext.context);
    prefs.increment("set_as_default_after_boost_show_times");
    // Storing the current boost count here resets the gap that getDisplayMode measures.
    prefs.putInt("last_set_as_default_tip_show_effective_boost_times",
        prefs.getInt("effective_boost_times", 0));
  }

  @Override
  public final void dismiss() {
    LauncherFloatWindowManager.getInstance().dismiss(tip);
  }
}
