/*
 * Describes one listed entry, either a resolved activity (type 2) or a key/value shortcut (type
 * 1), each built by its own factory method. For activities, category 1 goes to SMS, PHONE and
 * GMAIL targets, 2 to packages AppUtils prefers and 3 to the rest. The entry also records whether
 * AppUtils reports the component as the default.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;

public final class AppEntry {
	public AccessType target;
	public int type;
	boolean isDefault;
	int category;
	public ResolveInfo resolveInfo;
	ShortcutData data;

	public static AppEntry fromResolveInfo(ResolveInfo resolve, AccessType target) {
		AppEntry entry = new AppEntry();
		entry.resolveInfo = resolve;
		entry.target = target;
		if (target == AccessType.SMS || target == AccessType.PHONE || target == AccessType.GMAIL) {
			entry.category = 1;
		}
		else if(AppUtils.isPreferredPackage(resolve.activityInfo.packageName)) {
			entry.category = 2;
		}
		else {
			entry.category = 3;
		}
		entry.type = 2;
		entry.isDefault = AppUtils.isDefaultComponent(new ComponentName(resolve.activityInfo.packageName, resolve.activityInfo.name));
		return entry;
	}

	public static AppEntry fromData(boolean flag, String key, String value) {
		AppEntry entry = new AppEntry();
		entry.data = new ShortcutData(key, value);
		// The two-argument constructor takes only key and value, so the flag is set afterwards.
		entry.data.flag = flag;
		entry.type = 1;
		return entry;
	}

	public final String getPackageName() {
		// Shortcut entries have no resolveInfo and report an empty package name.
		return this.resolveInfo != null ? this.resolveInfo.activityInfo.packageName : "";
	}

	public final static class ShortcutData {
		boolean flag;
		String key;
		String value;

		public ShortcutData() {
			super();
		}

		public ShortcutData(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}
