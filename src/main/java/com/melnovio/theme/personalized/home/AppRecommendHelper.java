/*
 * Builds lists of installed applications from configured strings that ConfigReader parses into
 * lists. Each string is read as a "package:" entry, an "intent:" URI or a bare package name.
 * Launcher lookups are cached in a static map shared by all calls. Intents are resolved by
 * addRecommendIntents, which takes launcher activities of system apps whose package is not yet
 * listed. getRecommendedApps fills one list with a cap of 100 and tops it up from dial, SMS, music
 * and browser intents. getRecommendedGroups builds one list per parsed group with a cap of 50.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppRecommendHelper {
	/**
	 * Keyed by the raw entry string, prefix included, so "package:x" and "x" are cached
	 * separately; a null result from resolveActivity is stored too and causes a fresh lookup next
	 * time.
	 */
	private static Map<String, ResolveInfo> resolvedInfoCache;

	static {
		AppRecommendHelper.resolvedInfoCache = new HashMap<>();
	}

	public static List<ApplicationInfo> getRecommendedApps(Context ctx, String... strings) {
		ArrayList apps = new ArrayList();
		// Any exception while parsing or resolving is ignored, keeping whatever was collected
		// before it.
		try {
			AppRecommendHelper.collectApps(ctx, apps, 100, ConfigReader.parseLists(strings));
		} catch (Exception ex) {
		}
		// collectApps stops only after exceeding the cap, so 101 entries also reach this branch;
		// addRecommendIntents then returns at once because the size is already at least 100.
		if(apps.size() != 100) {
			PackageManager pm = ctx.getPackageManager();
			ArrayList intentList = new ArrayList();
			Intent dialIntent = new Intent("android.intent.action.DIAL");
			dialIntent.setData(Uri.parse("tel:"));
			intentList.add(dialIntent);
			Intent smsIntent = new Intent("android.intent.action.SENDTO");
			smsIntent.setData(Uri.parse("smsto:"));
			intentList.add(smsIntent);
			Intent musicIntent = new Intent();
			musicIntent.setAction("android.intent.action.MAIN");
			musicIntent.addCategory("android.intent.category.APP_MUSIC");
			musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			musicIntent.setData(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "1"));
			intentList.add(musicIntent);
			Intent browserIntent = new Intent("android.intent.action.VIEW");
			browserIntent.setData(Uri.parse("http://www.facebook.com"));
			intentList.add(browserIntent);
			AppRecommendHelper.addRecommendIntents(apps, pm, intentList, 100);
		}
		return apps;
	}

	public static List<List<ApplicationInfo>> getRecommendedGroups(Context ctx, String... strings) {
		ArrayList data = new ArrayList();
		// Each parsed list becomes its own group, so a group whose entries all fail to resolve is
		// added as an empty list.
		Iterator iterator = ConfigReader.parseLists(strings).iterator();
		while(true) {
			if(!iterator.hasNext()) {
				break;
			}
			ArrayList apps = new ArrayList();
			AppRecommendHelper.collectApps(ctx, apps, 50, (List)iterator.next());
			new StringBuilder("recommend size == ").append(apps.size());
			data.add(apps);
		}
		new StringBuilder("recommended size == ").append(data.size());
		return data;
	}

	/**
	 * Resolves package names, "package:" entries and "intent:" URIs to applications,
	 * stopping once more than count applications are collected.
	 */
	private static void collectApps(Context ctx, ArrayList<ApplicationInfo> apps, int count, List<String> packageNameList) {
		PackageManager pm = ctx.getPackageManager();
		int i = 0;
		while(true) {
			if(i >= packageNameList.size()) {
				break;
			}
			String pkg = packageNameList.get(i);
			if(pkg.startsWith("package:")) {
				ResolveInfo ri = AppRecommendHelper.resolvedInfoCache.get(pkg);
				// replaceFirst takes a regex, but "package:" has no special characters, so this
				// simply strips the leading prefix.
				String pn = pkg.replaceFirst("package:", "");
				if (ri == null && DisplayUtils.isPackageInstalled(pn)) {
					Intent launchIntent = pm.getLaunchIntentForPackage(pn);
					if (launchIntent != null) {
						ri = pm.resolveActivity(launchIntent, 0);
						AppRecommendHelper.resolvedInfoCache.put(pkg, ri);
					}
				}
				if (ri != null) {
					apps.add(ri.activityInfo.applicationInfo);
				}
				// The cap is checked only after adding, so the list can end with count + 1
				// entries; the intent branch has no check of its own.
				if(apps.size() > count) {
					break;
				}
			}
			else if(pkg.startsWith("intent:")) {
				try {
					// A malformed URI throws here and is logged; the loop moves on to the next
					// entry.
					Intent intent = Intent.parseUri(pkg, Intent.URI_INTENT_SCHEME);
					ArrayList intents = new ArrayList(1);
					intents.add(intent);
					AppRecommendHelper.addRecommendIntents(apps, pm, intents, count);
				}
				catch(Exception e) {
					ErrorLogger.log(e);
				}
			}
			else if(!TextUtils.isEmpty(pkg)) {
				ResolveInfo ri = AppRecommendHelper.resolvedInfoCache.get(pkg);
				if (ri == null && DisplayUtils.isPackageInstalled(pkg)) {
					Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
					if (launchIntent != null) {
						ri = pm.resolveActivity(launchIntent, 0);
						AppRecommendHelper.resolvedInfoCache.put(pkg, ri);
					}
				}
				if (ri != null) {
					apps.add(ri.activityInfo.applicationInfo);
				}
				if(apps.size() > count) {
					break;
				}
			}
			i = i + 1;
		}
	}

	private static void addRecommendIntents(ArrayList<ApplicationInfo> apps, PackageManager pm, ArrayList<Intent> intentArrayList, int count) {
		// The cap is checked only on entry; the loops below can push the list past count.
		if (apps.size() >= count) {
			return;
		}
		new StringBuilder("addRecommend size == ").append(intentArrayList.size());
		for (int i = 0; i < intentArrayList.size(); i++) {
			Intent intent = intentArrayList.get(i);
			List<ResolveInfo> info;
			try {
				// An intent whose query throws IllegalStateException is skipped, and the remaining
				// intents are still tried.
				info = pm.queryIntentActivities(intent, 0);
			} catch (IllegalStateException e) {
				continue;
			}
			if (info == null || info.isEmpty()) {
				continue;
			}
			new StringBuilder("addRecommend query size == ").append(info.size());
			int j = 0;
			while (true) {
				boolean bComplete;
				if (j < info.size()) {
					ResolveInfo ri = info.get(j);
					// Bit 1 is ApplicationInfo.FLAG_SYSTEM, so only system apps matching the
					// intent are considered.
					if ((ri.activityInfo.applicationInfo.flags & 1) == 1) {
						List<ActivityInfo> activityInfoList = AppRecommendHelper.queryLauncherActivities(ri.activityInfo.applicationInfo.packageName, pm);
						if (activityInfoList == null || activityInfoList.isEmpty()) {
							bComplete = false;
						} else {
							Iterator<ActivityInfo> iterator = activityInfoList.iterator();
							bComplete = false;
							while (true) {
								if (iterator.hasNext()) {
									ActivityInfo activityInfo = iterator.next();
									boolean bExist = false;
									// The full list is scanned, so a package with several launcher
									// activities is added once; later activities of that package
									// are matched and skipped.
									for (ApplicationInfo appInfo : apps) {
										if (appInfo.packageName.equals(activityInfo.packageName)) {
											bExist = true;
										}
									}
									if (bExist) {
										continue;
									}
									String intentParam = intent.toUri(Intent.URI_INTENT_SCHEME);
									// Activities whose names do not match the intent are not added
									boolean skipped = intentParam.equals("intent:#Intent;action=android.intent.action.VIEW;type=image/*;end") && activityInfo.name.contains("camera")
											|| intentParam.equals("intent:#Intent;action=android.media.action.IMAGE_CAPTURE;end") && activityInfo.name.contains("gallery")
											|| intentParam.equals("intent:#Intent;action=android.intent.action.PICK;type=vnd.android.cursor.dir/contact;end") && activityInfo.name.contains("Dial")
											|| intentParam.equals("intent:#Intent;scheme=tel;action=android.intent.action.DIAL;end") && activityInfo.name.contains("People");
									if (!skipped) {
										apps.add(activityInfo.applicationInfo);
									}
									// This is set even when the name filter skips the activity, so
									// the first system app with a new launcher activity ends the
									// search for that intent. For example, if two system dialers
									// answer the DIAL intent, only the first is considered.
									bComplete = true;
								} else {
									break;
								}
							}
						}
					} else {
						bComplete = false;
					}
					if (bComplete) {
						break;
					}
					++j;
				} else {
					break;
				}
			}
		}
	}

	private static List<ActivityInfo> queryLauncherActivities(String pkgName, PackageManager pm) {
		// Returns null, not an empty list, when the query throws or finds nothing; the caller
		// treats both cases alike.
		ArrayList result = null;
		Intent intent=new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(pkgName);
		List<ResolveInfo> resolves = null;
		try {
			resolves = pm.queryIntentActivities(intent, 0);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		if (resolves != null && resolves.size() > 0) {
			result = new ArrayList();
			for (ResolveInfo ri: resolves) {
				result.add(ri.activityInfo);
			}
		}
		return result;
	}
}
