/*
 * Holds the state of one icon badge. The type is 1 for a text or number badge, 2 for a drawable, 3
 * for a dot, 0 once cleared and -1 when freshly constructed. Factory methods preset the fields,
 * setText turns text into a count and clear resets the content. formatNumber does the reverse,
 * capping display at "99+". badgeIntentFilter gathers the broadcast actions that carry badge
 * updates.
 */
package com.melnovio.theme.personalized.home;

import android.content.IntentFilter;
import android.text.TextUtils;

public final class BadgeInfo {
	/**
	 * Computed once at class load from the ratio of ColorUtils.HAIR_WIDTH to GAP_SMALL.
	 */
	public static final float defaultScaleRatio = 1.0f - ((1.0f * ((float)ColorUtils.HAIR_WIDTH))
			/ ((float)ColorUtils.GAP_SMALL));
	public boolean bold;
	public int color;
	public int num;
	public int res;
	public boolean showInParent;
	public int style;
	public String text;
	public int type;
	public int maxNumber;
	public int visibility;
	public float scaleRatio;

	private BadgeInfo(){
		this.text = "";
		this.type = -1;
		this.style = 1;
		this.scaleRatio = -1.0f;
	}

	public static BadgeInfo create() {
		BadgeInfo badgeInfo = new BadgeInfo();
		badgeInfo.text = "";
		return badgeInfo;
	}

	public static BadgeInfo copyOf(BadgeInfo source) {
		BadgeInfo des = new BadgeInfo();
		// A null source yields a badge with constructor defaults: type -1, style 1, empty text.
		if (source != null) {
			des.num = source.num;
			des.res = source.res;
			des.text = source.text;
			des.showInParent = source.showInParent;
			des.type = source.type;
			des.style = source.style;
			des.bold = source.bold;
			des.scaleRatio = source.scaleRatio;
			des.visibility = source.visibility;
			des.maxNumber = source.maxNumber;
			des.color = source.color;
		}
		return des;
	}

	public static BadgeInfo fromDefaultRes() {
		// A drawable badge using a fixed resource; see fromResId for the preset fields.
		return fromResId(R.drawable.un);
	}

	public static BadgeInfo fromResId(int res) {
		BadgeInfo badgeInfo = new  BadgeInfo();
		badgeInfo.num = 1;
		badgeInfo.res = res;
		badgeInfo.text = "";
		badgeInfo.showInParent = true;
		badgeInfo.type = 2;
		badgeInfo.style = 1;
		return badgeInfo;
	}

	public static BadgeInfo withText(BadgeInfo info, CharSequence text) {
		if (info == null) {
			info = new BadgeInfo();
		}
		// A null text becomes the string "null", which fails to parse and gives a type 1 badge
		// with num 1.
		info.setText(String.valueOf(text));
		return info;
	}

	public static BadgeInfo fromDot() {
		BadgeInfo badgeInfo = new BadgeInfo();
		badgeInfo.num = 1;
		badgeInfo.text = "";
		badgeInfo.type = 3;
		return badgeInfo;
	}

	private static int parseNumber(String text) {
		try {
			// Negative numbers clamp to 0; for example "-5" gives num 0.
			return Math.max(0, Integer.parseInt(text));
		} catch (NumberFormatException e) {
			// If both settings are on, the first check wins, so "99+" gives 1; any other
			// non-number, such as "new", also gives 1.
			if (LauncherSettings.overflowBadgeCountsAsOne && TextUtils.equals("99+", text)) {
				return 1;
			}
			if (LauncherSettings.overflowBadgeCountsAsHundred && TextUtils.equals("99+", text)) {
				return 100;
			}
			return 1;
		}
	}

	public static String formatNumber(int n) {
		String ret = "";
		// Zero and negatives give "", 1 to 99 give their digits, and 100 or more give "99+".
		if (0 < n && n < 100) {
			ret = String.valueOf(n);
		}
		else if (n >= 100) {
			ret = "99+";
		}
		return ret;
	}

	public final void setText(String text) {
		// Only an empty string or exactly "0" clears; "00" parses to num 0 but keeps type 1 and
		// text "00".
		if (TextUtils.isEmpty(text) || "0".equals(text)) {
			clear();
			return;
		}
		this.type = 1;
		this.text = text;
		this.num = parseNumber(text);
	}

	/**
	 * Resets the content and sets type 0; showInParent, style, color and scale are kept.
	 */
	public final void clear() {
		this.text = "";
		this.num = 0;
		this.res = 0;
		this.type = 0;
	}

	@Override
	public final String toString() {
		return new StringBuilder("BadgeInfo[").append(hashCode())
					.append("]  (type:").append(this.type)
					.append(",text:").append(this.text)
					.append(",num:").append(this.num)
					.append(",res:").append(this.res)
					.append(",showInParent:").append(this.showInParent)
					.append(",scaleRatio:").append(this.scaleRatio)
					.append(")").toString();
	}

	public static IntentFilter badgeIntentFilter() {
		IntentFilter filter = new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE");
		filter.addAction("com.htc.launcher.action.UPDATE_SHORTCUT");
		filter.addAction("com.htc.launcher.action.SET_NOTIFICATION");
		filter.addAction("com.sonyericsson.home.action.UPDATE_BADGE");
		filter.addAction("android.intent.action.APPLICATION_MESSAGE_UPDATE");
		return filter;
	}
}
