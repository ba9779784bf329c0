/*
 * Picks which desktop tip, if any, to show when the user returns to the desktop, and then displays
 * it. isValid builds a tree of ConditionNode checks and evaluates it. The steps shared by all tip
 * types come first, followed by one branch per tip type, and the tip type whose branch passes is
 * stored in the host's adSource. show reads adSource, so it does nothing unless a type was
 * selected first. Both methods work on state owned by the host DesktopTipsController: its
 * preferences, its dialog and overlay fields, and its showDesktopTip callback. Before building the
 * type's dialog or overlay, show records per-day and last-shown counters.
 */
package com.melnovio.theme.personalized.home;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DesktopTipsController2 implements PopupOccasion
{
	private DesktopTipsController host;

	public DesktopTipsController2(DesktopTipsController context)
	{
		host = context;
	}

	/**
	 * Display the promotion that was selected during validation.
	 */
	@Override
	public final boolean show()
	{
		DesktopTipsController ctx = host;
		DesktopTipsController.TipType type = ctx.adSource;
		// A null adSource means no tip type was selected, so nothing is recorded or shown.
		if (type == null)
		{
			return false;
		}

		PrefsManager prefs = ctx.masterState.prefs;
		SharedPreferences.Editor editor = prefs.edit();

		// The count starts at 1 on a new day; on the same day it takes the incremented stored
		// value. For example, a second show earlier today makes it 3.
		int todayCount = 1;
		long prevMs = prefs.getLong("desktop_tips_last_show_time", 0);
		long nowMs = System.currentTimeMillis();
		if (DayUtils.isSameDay(prevMs, nowMs))
		{
			todayCount = prefs.increment("desktop_tips_today_show_times");
		} else
		{
			editor.putInt("desktop_tips_today_show_times", 1);
		}

		editor.putLong("desktop_tips_last_show_time", nowMs);
		editor.putInt("desktop_tips_last_show_type", type.code);
		// Resetting this counter restarts the back-to-desktop interval, which isValid increases on
		// every return.
		editor.putInt("desktop_tips_back_to_desktop_times", 0);
		editor.apply();

		switch (type)
		{
			case PHONE_MASTER:
			{
				PhoneMasterConfig.TipCategory category = ctx.masterType;
				// A null masterType skips the dialog, but the shared counters above are already
				// written and show still returns true.
				if (category != null)
				{
					PhoneMasterConfig pmCfg = ctx.phoneMaster;
					PrefsManager pmPrefs = pmCfg.prefs;
					SharedPreferences.Editor pmEditor = pmCfg.prefs.edit();
					// Same per-day pattern as above, kept separately for the phone-master category
					// that was shown.
					long pmPrevMs = pmPrefs.getLong("phone_master_last_show_time", 0);
					long pmNowMs = System.currentTimeMillis();
					if (DayUtils.isSameDay(pmPrevMs, pmNowMs))
					{
						pmPrefs.increment("phone_master_today_show_times");
					} else
					{
						pmEditor.putInt("phone_master_today_show_times", 1);
					}
					pmEditor.putLong("phone_master_last_show_time", pmNowMs);
					pmEditor.putInt("phone_master_last_show_type", category.code);
					pmEditor.apply();

					// elapsedRealtime is a monotonic clock that wall-clock changes do not affect,
					// unlike the currentTimeMillis stamps stored in preferences.
					ctx.shownAtMillis = SystemClock.elapsedRealtime();
					ctx.phoneMasterDialog = new Dialog(ctx.activity, R.style.ge);

					LayoutInflater inflater = LayoutInflater.from(ctx.activity);
					View view = inflater.inflate(R.layout.hy, null);

					ctx.phoneMasterDialog.setContentView(view);
					// Back and outside touches do not cancel the dialog; the close button and the
					// BackKeyListener set below handle leaving it.
					ctx.phoneMasterDialog.setCancelable(false);
					ctx.phoneMasterDialog.setCanceledOnTouchOutside(false);
					ctx.phoneMasterDialog.show();

					ctx.setWindowAlpha(0.5f);

					View actionBtn = view.findViewById(R.id.ag8);
					View closeBtn = view.findViewById(R.id.ag_);
					TextView titleView = view.findViewById(R.id.ag5);
					TextView summaryView = view.findViewById(R.id.ag6);
					ImageView iconView = view.findViewById(R.id.ag7);

					int iconRes = 0;
					int titleRes = 0;
					int summaryRes = 0;
					int colorOrder = 0;
					int labelRes = 0;

					// Each case sets the title, summary, icon, button label, button color and
					// action listener for its category.
					switch (category)
					{
						case JUNK_CLEANER:
							titleRes = R.string.p6;
							summaryRes = R.string.bzu;
							iconRes = R.drawable.a7l;
							labelRes = R.string.nz;
							colorOrder = -13653505;
							actionBtn.setOnClickListener(new JunkCleanClickListener(ctx));
							break;
						case CPU_COOLER:
							titleRes = R.string.c0m;
							summaryRes = R.string.c0n;
							iconRes = R.drawable.a7m;
							labelRes = R.string.pq;
							colorOrder = -14643457;
							actionBtn.setOnClickListener(new CpuCoolerClickListener(ctx));
							break;
						case BOOST:
							titleRes = R.string.a51;
							summaryRes = R.string.o_;
							iconRes = R.drawable.a7k;
							labelRes = R.string.a4x;
							colorOrder = -15549457;
							actionBtn.setOnClickListener(new BoostClickListener(ctx));
							break;
						case BATTERY:
							titleRes = R.string.c0p;
							summaryRes = R.string.c0q;
							iconRes = R.drawable.a7n;
							labelRes = R.string.k2;
							colorOrder = -11091160;
							actionBtn.setOnClickListener(new BatteryClickListener(ctx));
							break;
					}

					titleView.setText(titleRes);
					summaryView.setText(summaryRes);
					iconView.setImageResource(iconRes);
					((TextView) actionBtn.findViewById(R.id.ag9)).setText(labelRes);

					// The category color becomes the action button's ripple background, with 19 dp
					// converted to pixels.
					Drawable bgDrawable = DrawableFactory2.createRippleDrawable(colorOrder, DisplayUtils2.dpToPx(19f), true);
					actionBtn.setBackgroundDrawable(bgDrawable);

					closeBtn.setOnClickListener(new DismissClickListener2(ctx));
					ctx.phoneMasterDialog.setOnKeyListener(new BackKeyListener(ctx));
					ctx.showDesktopTip(DesktopTipsController.TipType.PHONE_MASTER);
				}
				break;
			}
			case SMART_ASSISTANT:
				// The null check on each overlay field keeps a second overlay of the same kind
				// from being added while one is already held.
				if (ctx.smartAssistantView == null)
				{
					ctx.smartAssistantView = new SmartAssistantView(ctx.activity, ctx);
					ctx.activity.addOverlay(ctx.smartAssistantView);
					ctx.showDesktopTip(DesktopTipsController.TipType.SMART_ASSISTANT);
				}
				break;
			case CONTENT:
				if (ctx.contentCard == null)
				{
					// If no content type is available, nothing is added and the tip is not
					// reported, although show still returns true.
					ContentTipsManager.ContentType ct = ctx.contentManager.pickContentType();
					if (ct != null)
					{
						ctx.contentType = ct;
						ctx.contentCard = new TipPanel(ctx.activity, ctx, ctx.state);
						ctx.contentCard.setupInnerContent(ct);
						ctx.activity.addOverlay(ctx.contentCard);
						// The card starts fully transparent and fades in to full opacity over 200
						// ms.
						ctx.contentCard.setAlpha(0f);
						ctx.contentCard.animate().alpha(1).setDuration(200);
						ctx.showDesktopTip(DesktopTipsController.TipType.CONTENT);
					}
				}
				break;
			case SCREEN_GREETING:
			{
				if (ctx.greetingCard == null)
				{
					InterstitialAdBase greeting = InterstitialAdHelper.getFirstInterstitial("Greeting");
					if (greeting != null)
					{
						ctx.greetingCard = new GreetingView(ctx.activity, ctx);
						ctx.greetingCard.setupViews(greeting);
						ctx.activity.addOverlay(ctx.greetingCard);
						ctx.greetingCard.setAlpha(0f);
						ctx.greetingCard.animate().alpha(1).setDuration(200);
						ctx.showDesktopTip(DesktopTipsController.TipType.SCREEN_GREETING);
					} else
					{
						// With no interstitial for the Greeting placement, the placement is marked
						// off and its express ads are cleared.
						AdController.setPlacementState("Greeting", false);
						ExpressAdManager2.clearPlacement("Greeting");
					}
				}
				break;
			}
		}
		// true is returned whenever adSource was set, whichever branch ran.
		return true;
	}

	@Override
	public final boolean isValid()
	{
		DesktopTipsController ctx = host;

		// This runs before any check, so the counter grows on every return to the desktop even
		// when no tip is chosen.
		if (ExpressAdManager2.getAdCount("Greeting") > 0)
		{
			Analytics.logEvent("Back_To_Desktop_With_Ads");
		}
		ctx.masterState.prefs.increment("desktop_tips_back_to_desktop_times");

		// The shared checks form a single chain: master switch, activity alive, no tip already
		// showing, install cooldown, daily limit, and back-to-desktop interval.
		ConditionNode masterSwitch = new ConditionNode("MasterSwitch", new MasterReadyCondition(ctx));
		ConditionNode activityAlive = new ConditionNode("ActivityNotDestroyed", new ActivityAliveCondition(ctx));
		ConditionNode noExistingTip = new ConditionNode("NoExistingTip", new NotVisibleCondition(ctx));
		ConditionNode afterInstall = new ConditionNode("AfterInstallTime", new ThreeHourCooldownCondition(ctx));
		ConditionNode dailyLimit = new ConditionNode("DailyShowTimesLimit", new PhoneMasterDailyLimitCondition2(ctx));
		ConditionNode backInterval = new ConditionNode("IsOnBackToDesktopTimesInterval", new PhoneMasterTimesCondition(ctx));

		masterSwitch.addChild(activityAlive);
		activityAlive.addChild(noExistingTip);
		noExistingTip.addChild(afterInstall);
		afterInstall.addChild(dailyLimit);
		dailyLimit.addChild(backInterval);

		// Collections.sort is stable, so shuffling first puts types that the comparator ranks
		// equal in random order. The list from Arrays.asList is fixed-size but can still be
		// shuffled and sorted.
		List<DesktopTipsController.TipType> types = Arrays.asList(DesktopTipsController.TipType.values());
		Collections.shuffle(types);
		Collections.sort(types, new TypePriorityComparator(ctx));

		for (DesktopTipsController.TipType type : types)
		{
			// Each type gets its own interval node under dailyLimit, and the first node of the
			// type's branch is added as a child of both that node and backInterval.
			ConditionNode intervalNode = new ConditionNode("IntervalCheck", new TypeIntervalCondition(ctx, type));
			dailyLimit.addChild(intervalNode);
			ConditionNode[] tails = new ConditionNode[]{intervalNode, backInterval};
			List<ConditionNode> chain = null;

			if (type == DesktopTipsController.TipType.SCREEN_GREETING)
			{
				String p = DesktopTipsController.TipType.SCREEN_GREETING.name();
				ConditionNode enabled = new ConditionNode(p + "_UserEnabled", GreetingManager::canShowGreeting);
				ConditionNode absent = new ConditionNode(p + "_NotShowing", new GreetingAbsentCondition(ctx));
				ConditionNode typeOk = new ConditionNode(p + "_HasValidType", DesktopTipsController::isGreetingTypeEnabled);
				for (ConditionNode t : tails)
				{
					t.addChild(enabled);
				}
				enabled.addChild(absent);
				absent.addChild(typeOk);
				chain = new ArrayList<>(1);
				chain.add(typeOk);
			} else
			{
				// Every type other than SCREEN_GREETING starts from an IsTargetUser node, followed
				// by a type-specific chain whose last nodes are collected in chain.
				ConditionNode eligible = new ConditionNode("IsTargetUser", new AlwaysTrueCondition(ctx));
				for (ConditionNode t : tails)
				{
					t.addChild(eligible);
				}
				// A type that has no case here leaves chain null and gets no HasAd node.
				switch (type)
				{
					case PHONE_MASTER:
						chain = ctx.buildPhoneMasterConditions(eligible);
						break;
					case SMART_ASSISTANT:
					{
						String p = DesktopTipsController.TipType.SMART_ASSISTANT.name();
						ConditionNode userOn = new ConditionNode(p + "_IsUserEnabled", SmartAssistantEnabledCondition.INSTANCE);
						ConditionNode cfgOn = new ConditionNode(p + "_IsConfigEnabled", DesktopTipsController::isSmartAssistantEnabled);
						ConditionNode inter = new ConditionNode(p + "_IntervalCheck", SmartAssistantIntervalCondition.INSTANCE);
						ConditionNode cnt = new ConditionNode(p + "_AppCount", CardCountCondition.INSTANCE);
						eligible.addChild(userOn);
						userOn.addChild(cfgOn);
						cfgOn.addChild(inter);
						inter.addChild(cnt);
						chain = new ArrayList<>(1);
						chain.add(cnt);
						break;
					}
					case CONTENT:
						chain = ctx.buildContentConditions(eligible);
						break;
				}
			}

			// Each chain ends in a HasAd node whose name starts with the type name, and evaluate's
			// result is matched on that prefix below.
			ConditionNode adNode = new ConditionNode(type.name() + "_HasAd", DesktopTipsController::hasGreetingToShow);
			if (chain != null)
			{
				for (ConditionNode c : chain)
				{
					c.addChild(adNode);
				}
			}
		}

		if (masterSwitch.evaluate())
		{
			// The blocking node's name is matched by type-name prefix. For example, a name
			// starting with "CONTENT" selects CONTENT. A name that starts with no type name falls
			// through to return false without logging.
			String blockId = masterSwitch.blockingNode.name;
			DesktopTipsController.TipType[] allTypes = DesktopTipsController.TipType.values();
			for (DesktopTipsController.TipType type : allTypes)
			{
				if (blockId.startsWith(type.name()))
				{
					Analytics.logEvent("Back_To_Desktop", new String[]{"Result", "Show"});
					ctx.adSource = type;
					return true;
				}
			}
		} else
		{
			String result;
			if (masterSwitch.hasNoAd())
			{
				result = "NoAd";
				Analytics.logEvent("DesktopTips_NoAd_TrulyAction");
			} else
			{
				result = masterSwitch.describeBlock();
			}
			// The logged reason is cut to its first 100 characters.
			Analytics.logEvent("Back_To_Desktop", new String[]{"Result",
					result.length() > 100 ? result.substring(0, 100) : result});
		}
		return false;
	}

	@Override
	public final int getPriority()
	{
		return OccasionType.DESKTOP_TIPS.code;
	}
}
