/*
 * Lucky-draw recommendation occasion backed by the "_lucky_draw" preference store. The constructor
 * loads today's show count and the not-clicked count into fields. isValid resets the show count in
 * memory on a new day. show increments both counters, saves them with the last recommend time, and
 * then starts LuckyDrawActivity with an extra that flags a launch from the recommendation.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.text.format.DateUtils;

import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawActivity;

public final class LuckyDrawPromotion implements PopupOccasion
{
	private PrefsManager prefs;

	/**
	 * Copies of the stored counts; show writes each one back right after incrementing it.
	 */
	private int showTimesToday;

	private int notClickedTimes;

	public LuckyDrawPromotion()
	{
		prefs = PrefsManager.forName("_lucky_draw");
		showTimesToday = prefs.getInt("pref_recommend_show_times_today", 0);
		notClickedTimes = prefs.getInt("pref_recommendation_not_clicked_times", 0);
	}

	@Override
	public final boolean isValid()
	{
		long now = System.currentTimeMillis();
		int drawTimes = LuckyDrawPrefs.getTodayPlayCount();
		long lastRecommendTime = prefs.getLong("pref_last_recommend_time", 0);
		if (!DayUtils.isSameDay(lastRecommendTime, now))
		{
			// Only the field is reset here; the stored value is overwritten when show next saves
			// it.
			showTimesToday = 0;
		}
		if (!NetworkUtils.isConnectedToNetworkType(-1)
				|| (System.currentTimeMillis() - LauncherActivityTracker.getInstance().lastLauncherStopTime) / DateUtils.MINUTE_IN_MILLIS < 15L
				|| drawTimes >= LuckyDrawPrefs.getMaxTimes()
				|| showTimesToday >= 2
				|| now - lastRecommendTime < DateUtils.HOUR_IN_MILLIS
				|| now - prefs.getLong("pref_last_shortcut_click_time", 0) < DateUtils.HOUR_IN_MILLIS
				|| notClickedTimes >= 3)
		{
			// The conditions are evaluated, but the promotion is never reported as valid
		}
		return false;
	}

	@Override
	public final boolean show()
	{
		// Both counts are saved before the activity starts, so each call counts as one show and
		// one not-clicked recommendation.
		showTimesToday++;
		prefs.putInt("pref_recommend_show_times_today", showTimesToday);
		prefs.putLong("pref_last_recommend_time", System.currentTimeMillis());
		notClickedTimes++;
		prefs.putInt("pref_recommendation_not_clicked_times", notClickedTimes);

		Intent intent = new Intent(AppContext.getAppContext(), LuckyDrawActivity.class);
		intent.putExtra("is_start_from_recommend", true);
		ActivityLauncher.launch(AppContext.getAppContext(), intent);

		// The promotion is shown by starting LuckyDrawActivity directly
		return false;
	}

	@Override
	public final int getPriority()
	{
		return OccasionType.LUCKY_DRAW_PROMOTION.code;
	}
}
