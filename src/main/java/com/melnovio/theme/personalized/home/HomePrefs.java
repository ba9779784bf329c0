/*
 * Static accessors over shared preference stores and one remote config flag, covering launcher
 * options: the notification toolbar, the default home screen and index, the one-time default-page
 * refresh, moment, hotseat labels, the security question and clean center. Each getter reads its
 * key from the PrefsManager instance for the named AppContext store and falls back to a fixed
 * default, and each setter writes that same key, so reading a key before any write returns the
 * default. The only state kept in the class is the wind chime flag, which is read once from config
 * and serves as the default for moment.
 */
package com.melnovio.theme.personalized.home;

public final class HomePrefs
{
	/**
	 * Read from the config path Application/WindChimeSwitch when the class initializes, with false
	 * as the fallback; after that, only resetWindChime changes it.
	 */
	private static boolean windChimeEnabled = 
			ConfigReader.getBoolean(false, 
			new String[] { "Application", "WindChimeSwitch" });
	
    public static void setNotificationToolbarEnabled(boolean enabled)
    {
        PrefsManager.getInstance(AppContext.MAIN).putBoolean("notification_toolbar_enabled", 
            enabled);
    }

    public static boolean isNotificationToolbarEnabled()
    {
        return PrefsManager.getInstance(AppContext.MAIN).getBoolean("notification_toolbar_enabled", 
            true);
    }

    public static void setHomepageScreenIdDefault(long value)
    {
        PrefsManager.getInstance(AppContext.MAIN).putLong("homepage_screenid_default", 
            value);
    }

    /**
     * Returns 1 until setHomepageScreenIdDefault stores a value.
     */
    public static long getHomepageScreenIdDefault()
    {
        return PrefsManager.getInstance(AppContext.MAIN).getLong("homepage_screenid_default", 
            1L);
    }

    public static void setHomepageIndexDefault(int value)
    {
        PrefsManager.getInstance(AppContext.MAIN).putInt("homepage_index_default", 
            value);
    }

    /**
     * The fallback comes from an integer resource, so a device that never saved an index gets that
     * resource value rather than zero.
     */
    public static int getHomepageIndexDefault()
    {
        return PrefsManager.getInstance(AppContext.MAIN).getInt("homepage_index_default", 
        		AppContext.getAppContext().getResources().getInteger(R.integer.a8));
    }

  /**
   * The default home page is refreshed once after each config change: the flag is cleared when the
   * config changes and set again once the launcher was told to refresh.
   */
  public static boolean shouldRefreshDefaultPage()
  {
    // Any nonzero stored value means the refresh was already done; 0 or a missing key means it is
    // still due.
    return PrefsManager.getInstance(AppContext.MAIN).getLong("refresh_default_page_flag", 0L) == 0L;
  }

  public static void setRefreshFlag(long flag)
  {
    PrefsManager.getInstance(AppContext.MAIN).putLong("refresh_default_page_flag", flag);
  }

  public static void onConfigChanged()
  {
    // Writing 0 makes shouldRefreshDefaultPage return true until setRefreshFlag stores a nonzero
    // value.
    setRefreshFlag(0L);
  }

  public static boolean isCustomContentAsHome()
  {
    return PrefsManager.getInstance(AppContext.MAIN).getBoolean("custom_content_as_home", false);
  }
  
  public static void resetWindChime()
  {
	  // This changes only the in-memory flag, so isMomentEnabled falls back to false for as long
	  // as this class stays loaded.
	  windChimeEnabled = false;
  }

  public static void setMomentEnabled(boolean enabled)
  {
	  PrefsManager.getInstance(AppContext.MOMENT).putBoolean("moment_enabled", 
			  enabled);
  }
  
  /**
   * Get whether moment enabled
   */
  public static boolean isMomentEnabled()
  {
	  // Copied into a final local so the anonymous Runnable below can capture it.
	  final boolean windChime = windChimeEnabled;
	  final boolean moment = AppIconLoader.isReady();
	  // The open event is handed to runOnce only after AppIconLoader reports ready, keyed by
	  // wind_chimes_show_switcher in the moment store, and it records whether the config switch
	  // was on.
	  if (moment)
	  {
		  PrefsManager.getInstance(AppContext.MOMENT).runOnce(new Runnable()
          {
            @Override
            public final void run()
            {
           	  Analytics.logEvent("Desktop_WindChime_Open",
     		    	        new String[] { "Type", windChime ? "YES" : "NO" });
            }
          }, "wind_chimes_show_switcher");
	  }
	  // A stored moment_enabled value wins; without one, the result follows the wind chime flag.
	  return PrefsManager.getInstance(AppContext.MOMENT).getBoolean("moment_enabled", 
			  windChime);
  }

  public static void setHotseatLabelEnabled(boolean enabled)
  {
      PrefsManager.getInstance(AppContext.MAIN).putBoolean("hotseat_label_enabled", 
          enabled);
  }

  public static boolean isHotseatLabelEnabled()
  {
      final PrefsManager prefs = PrefsManager.getInstance(AppContext.MAIN);
      if (!AppContext.isEmoji() && 
      	  !AppContext.isZmoji())
          AppContext.isDefaultEnabled();
      // Returns true unless hotseat_label_enabled was stored as false.
      return prefs.getBoolean("hotseat_label_enabled", 
              true);
  }

    public static boolean isSecurityQuestionSet()
    {
        // Kept in the SECURITY store, apart from MAIN; it is false until setSecurityQuestionSet
        // runs, and no method here clears it.
        return PrefsManager.getInstance(AppContext.SECURITY).getBoolean("PREF_KEY_IS_SECURITY_QUESTION_SET", 
            false);
    }

    public static void setSecurityQuestionSet()
    {
        PrefsManager.getInstance(AppContext.SECURITY).putBoolean("PREF_KEY_IS_SECURITY_QUESTION_SET", 
            true);
    }

    public static boolean isCleanCenterEnabled()
    {
        // Both conditions must hold: the config switch Application/CleanCenter (default true) and
        // the clean_center_enabled preference (default true), so false in either gives false.
        return ConfigReader.getBoolean(true, new String[] { "Application", "CleanCenter" }) && 
            PrefsManager.getInstance(AppContext.MAIN).getBoolean("clean_center_enabled", 
            true);
    }

    public static void setCleanCenterEnabled(boolean enabled)
    {
        PrefsManager.getInstance(AppContext.MAIN).putBoolean("clean_center_enabled", 
            enabled);
    }
}
