/*
 * Decides whether to offer the five-star rating tip and shows it through ActionRecorder.
 * GuideManager passes a TipRequest whose first argument names a RatingSource, and each source has
 * its own rule. Most rules are gated by a stored shown flag, which show sets once the tip appears
 * from any source other than SETTING. accepts guards show against missing or mistyped arguments
 * and hands rejected requests back to GuideManager.
 */
package com.melnovio.theme.personalized.home;

import java.util.Calendar;

public final class FiveStarRateTip extends BaseTipHandler {
    @Override
    public final GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.FIVE_STAR_RATE;
    }

    @Override
    public final GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest card) {
        boolean shouldShowRating = false;
        Object firstArg = card.args[0];
        // Any other argument type leaves the decision at NOT_SHOW.
        if (firstArg instanceof ActionRecorder.RatingSource) {
            switch (((ActionRecorder.RatingSource) firstArg)) {
                case SETTING:
                    shouldShowRating = true;
                    break;
                case BOOST: {
                    boolean notShown = !PrefsManager.get(AppContext.context).getBoolean(
                            "PREF_KEY_FIVE_STAR_SHOWED",
                            false
                    );
                    GuideManager guide = GuideManager.getInstance();
                    int currYearDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                    PrefsManager prefs = PrefsManager.get(AppContext.context);
                    int dailyBoostTimes;
                    // The counter key holds the day of year, for example boost_times_per_day_123.
                    // If the stored boostDay is not today, the old key is removed, boostDay moves
                    // to today and the count starts from 0. This method only reads the counter and
                    // never adds to it.
                    if (guide.boostDay == currYearDay) {
                        dailyBoostTimes = prefs.getInt("boost_times_per_day_" + guide.boostDay, 0);
                    } else {
                        // A new day: drop the previous day's counter
                        prefs.remove("boost_times_per_day_" + guide.boostDay);
                        guide.boostDay = currYearDay;
                        dailyBoostTimes = 0;
                    }
                    // BOOST shows the tip only if it was never flagged as shown and today's count
                    // is at least 4. For example, a count of 4 shows it and a count of 3 does not.
                    if (notShown && dailyBoostTimes >= 4) {
                        shouldShowRating = true;
                    }
                    break;
                }
                case BOOSTPLUS:
                    if (
                            !PrefsManager.get(AppContext.context).getBoolean(
                                    "PREF_KEY_FIVE_STAR_SHOWED",
                                    false
                            )
                    ) {
                        shouldShowRating = true;
                    }
                    break;
                case WALLPAPER:
                    // The counter is updated before it is read, so this call's own selection is
                    // included in the check against 2.
                    PrefsManager.get(AppContext.context).increment("wallpaper_selected_times");
                    if (
                            !PrefsManager.get(AppContext.context).getBoolean(
                                    "PREF_KEY_FIVE_STAR_SHOWED",
                                    false
                            ) &&
                            PrefsManager.get(AppContext.context).getInt(
                                    "wallpaper_selected_times",
                                    0
                            ) >= 2
                    ) {
                        shouldShowRating = true;
                    }
                    break;
                default:
                    break;
            }

        }
        // A positive decision becomes NEXT_SHOW for repeatable requests and SHOW otherwise. A
        // negative one is NOT_SHOW.
        return shouldShowRating ? card.isRepeatable() ? GuideManager.ShowDecision.NEXT_SHOW
                : GuideManager.ShowDecision.SHOW : GuideManager.ShowDecision.NOT_SHOW;
    }

    @Override
    public final void dismiss() {
        EventBus.post("tip_dismiss");
        ActionRecorder.reset();
    }

    @Override
    public final void show(GuideManager.TipRequest card) {
        if (accepts(card)) {
            ActionRecorder.RatingSource firstArg = (ActionRecorder.RatingSource) card.args[0];
            ActionRecorder.record(card.context, firstArg);
            // Only SETTING leaves the flag unset. A rating opened from settings therefore does not
            // block later BOOST, BOOSTPLUS or WALLPAPER prompts.
            if (firstArg != ActionRecorder.RatingSource.SETTING) {
                PrefsManager.get(AppContext.context)
                        .putBoolean(
                                "PREF_KEY_FIVE_STAR_SHOWED",
                                true
                        );
            }
        } else {
            GuideManager.getInstance().handleRejected();
        }
    }

    @Override
    public final boolean accepts(GuideManager.TipRequest card) {
        // Null, empty and type checks here make sure the cast of args[0] in show cannot fail.
        return super.accepts(card) && card.args != null && card.args.length > 0
                && card.args[0] instanceof ActionRecorder.RatingSource;
    }
}
