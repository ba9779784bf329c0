/*
 * Decides whether to recommend a game on the desktop and then shows it. isValid checks a user
 * setting, the time since the launcher stopped, today's screen unlocks, the network, the battery,
 * and remote-config intervals and daily caps. show picks a game id, finds the matching Game, opens
 * a dialog or the game, and then updates per-game and global counters. recordUnlockTimes keeps the
 * per-day unlock count that isValid reads. The counters live in two preference stores: the game
 * context's store and the one named "com.abc.gamecenter_games".
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.bravoria.gamecenter.Game;

import java.util.Iterator;

public final class GamePromotion implements PopupOccasion
{
	/**
	 * Ids are rotated in order by the total show count, at index total % 3.
	 */
	private static final String[] GAME_SLOTS = {"slot-casino", "dice", "1"};

	@Override
	public final boolean isValid()
	{
		// Blocks when the setting is off (it defaults to on) or when at most 30 minutes (1800000
		// ms) have passed since the launcher was last left.
		if (!PrefsManager.forContext(AppContext.gameContext).getBoolean("PREF_KEY_GAME_RECOMMEND_SETTINGS", true)
				|| System.currentTimeMillis() - LauncherActivityTracker.getInstance().lastLauncherStopTime <= 1800000L)
		{
			return false;
		}

		// The unlock count is used only if its day stamp is today; otherwise it reads as 0, so at
		// least two unlocks today are required.
		boolean screenOn = MessageUtils.isScreenOn(AppContext.getAppContext());
		int todayScreenOnTimes = DateUtils.isToday(PrefsManager
				.forContext(AppContext.gameContext)
				.getLong("PREF_KEY_TOADY_UNLOCK_TIMES_TODAY_TIMES", 0))
				? PrefsManager.forContext(AppContext.gameContext)
				.getInt("PREF_KEY_TOADY_UNLOCK_TIMES", 0) : 0;

		if (!screenOn || todayScreenOnTimes < 2)
		{
			new StringBuilder("canShowDesktopGamePromotion: false | isScreenOn ").append(screenOn)
					.append(" todayScreenOnTimes ").append(todayScreenOnTimes);
			return false;
		}

		if (!NetworkUtils.isConnectedToNetworkType(-1))
		{
			return false;
		}

		// The final expression needs enough battery (10 or above) or charging, plus three more
		// conditions. At least LastPlayInterval minutes (default 45) must have passed since any
		// game was played; a missing time reads as -1, which makes the elapsed time large. At
		// least GameInterval minutes (default 90) must have passed since the last recommendation.
		// Today's count must be below GameRecommendTimes, and with its default of 0 this test
		// cannot pass.
		boolean batteryEnough = ThemeCache.getInstance().getBatteryLevel() >= 10;
		boolean charging = ThemeCache.getInstance().isCharging();

		// Intervals from the remote config are in minutes
		return (batteryEnough || charging)
				&& System.currentTimeMillis()
				- PrefsManager.forName("com.abc.gamecenter_games").getLong("PREF_KEY_LAST_PLAY_TIME_ALL", -1L)
				>= AppConfig.getInt(45, new String[]{"Application", "GameCenter", "LastPlayInterval"}) * DateUtils.MINUTE_IN_MILLIS
				&& System.currentTimeMillis() - GamePointsHelper.getLastRecommendTime()
				>= AppConfig.getInt(90, new String[]{"Application", "GameCenter", "GameInterval"}) * DateUtils.MINUTE_IN_MILLIS
				&& (DayUtils.isSameDay(GamePointsHelper.getLastRecommendTime(), System.currentTimeMillis())
				? PrefsManager.forName("com.abc.gamecenter_games").getInt("PREF_KEY_RECOMMEND_SHOW_COUNT_TODAY", 0) : 0)
				< AppConfig.getInt(0, new String[]{"Application", "GameCenter", "GameRecommendTimes"});
	}

	@Override
	public final boolean show()
	{
		DesktopLauncher launcher = LauncherActivityTracker.getInstance().startedLauncher;
		if (launcher == null)
		{
			return false;
		}

		String gameId = "";
		// In "non" mode up to three slots are tried. A slot shown fewer than 4 times is kept;
		// otherwise the total advances and the next slot is tried. For example, a total of 4 gives
		// 4 % 3 = 1, which is "dice"; if that slot already has 4 shows, the total becomes 5 and
		// "1" is tried next.
		if (RecommendTopic.getRecommendWay().equals("non"))
		{
			for (int i = 0; i < 3; i++)
			{
				int totalShows = PrefsManager.forName("com.abc.gamecenter_games").getInt("PREF_KEY_RECOMMEND_SHOW_COUNT_TOTAL", 0);
				gameId = GAME_SLOTS[totalShows % GAME_SLOTS.length];
				if (PrefsManager.forContext(AppContext.gameContext).getInt("PREF_KEY_GAME_RECOMMEND_SHOW_TIME_PREFIX" + gameId, 0) < 4)
				{
					break;
				}
				PrefsManager.forName("com.abc.gamecenter_games").increment("PREF_KEY_RECOMMEND_SHOW_COUNT_TOTAL");
				// Clearing the id means that if all three tries fail, the empty check below
				// returns false.
				gameId = "";
			}
		} else
		{
			// Any recommend way other than "non" always targets "fall-master".
			gameId = "fall-master";
		}

		if (TextUtils.isEmpty(gameId))
		{
			return false;
		}

		Game target = null;
		// Searches by g.packageId; no match returns false.
		Iterator<Game> it = Game.loadGames().iterator();
		while (it.hasNext())
		{
			Game g = it.next();
			if (g.packageId.equals(gameId))
			{
				target = g;
				break;
			}
		}
		if (target == null)
		{
			return false;
		}

		// "slot-casino" and "dice" match neither branch, so no view is added; the rotation moves
		// on and false is returned.
		if (gameId.equalsIgnoreCase("1"))
		{
			launcher.showDialogFragment(GameBasketballDialog.newInstance(target));
		} else if (gameId.equalsIgnoreCase("fall-master"))
		{
			if (RecommendTopic.getRecommendWay().equalsIgnoreCase("alert"))
			{
				launcher.showDialogFragment(GamePromotionVideoDialog.newInstance(target));
			} else
			{
				GameHomeManager.getInstance().openGame(target, true, "desktop");
				RecommendTopic.reportGameOpen();
			}
			RecommendTopic.getRecommendWay();
			AutopilotEventLogger.logTopicEvent("topic-1538116920507-717","recommend_show_fallmaster");
		} else
		{
			PrefsManager.forName("com.abc.gamecenter_games").increment("PREF_KEY_RECOMMEND_SHOW_COUNT_TOTAL");
			return false;
		}

		// These counters are updated only after a dialog or game open for "1" or "fall-master".
		PrefsManager.forContext(AppContext.gameContext).increment("PREF_KEY_GAME_RECOMMEND_SHOW_TIME_PREFIX" + target.packageId);
		PrefsManager.forContext(AppContext.gameContext).increment("PREF_KEY_GAME_RECOMMEND_SHOW_TOTAL_TIME_PREFIX" + target.packageId);
		// Today's count restarts at 1 when the last recommendation fell on another day; otherwise
		// it is incremented.
		if (!DayUtils.isSameDay(GamePointsHelper.getLastRecommendTime(), System.currentTimeMillis()))
		{
			PrefsManager.forName("com.abc.gamecenter_games").putInt("PREF_KEY_RECOMMEND_SHOW_COUNT_TODAY", 1);
		} else
		{
			PrefsManager.forName("com.abc.gamecenter_games").increment("PREF_KEY_RECOMMEND_SHOW_COUNT_TODAY");
		}
		// The total also advances after a successful show, so the next call starts at the
		// following slot.
		PrefsManager.forName("com.abc.gamecenter_games").increment("PREF_KEY_RECOMMEND_SHOW_COUNT_TOTAL");
		PrefsManager.forName("com.abc.gamecenter_games").putLong("PREF_KEY_LAST_RECOMMEND_TIME_ALL", System.currentTimeMillis());
		PrefsManager.forName("com.abc.gamecenter_games").putLong("PREF_KEY_LAST_RECOMMEND_TIME_PREFIX" + target.packageId, System.currentTimeMillis());
		return true;
	}

	@Override
	public final int getPriority()
	{
		return OccasionType.GAME_PROMOTION.code;
	}

	/**
	 * Stamps the day on the first unlock of a new day and counts each later unlock that day.
	 * isValid reads both keys.
	 */
	public static void recordUnlockTimes()
	{
		if (DateUtils.isToday(PrefsManager.forContext(AppContext.gameContext).getLong("PREF_KEY_TOADY_UNLOCK_TIMES_TODAY_TIMES", 0)))
		{
			PrefsManager.forContext(AppContext.gameContext).increment("PREF_KEY_TOADY_UNLOCK_TIMES");
		} else
		{
			PrefsManager.forContext(AppContext.gameContext).putLong("PREF_KEY_TOADY_UNLOCK_TIMES_TODAY_TIMES", System.currentTimeMillis());
			PrefsManager.forContext(AppContext.gameContext).putInt("PREF_KEY_TOADY_UNLOCK_TIMES", 1);
		}
	}
}
