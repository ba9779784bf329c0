/*
 * Decides which maintenance or promotional notification to show next and builds it. A pass walks
 * checkState through a fixed order of types via checkNextNotification, skipping the type of
 * currentHolder. sendOrRetry asks shouldNotify whether a type applies; when it does, the pass
 * waits one minute through handler message 100 before moving on, and a notification_check_done
 * event or a finished app scan can cut that wait short. CPU cooler, boost and junk notifications
 * posted here are recorded as holders persisted as JSON, so the per-type caps survive restarts,
 * and thresholds come from ConfigReader or the low set in updateConfig.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.melnovio.theme.personalized.home.customize.theme.data.bean.CampaignBean;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity;
import com.melnovio.theme.personalized.home.schedule.ScheduledNotificationReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationScheduler implements EventListener {
  /**
   * The five image views of the speed-bar row; showSpeedBars hides them all, then reveals them in
   * this order and fills the first four with bitmaps.
   */
  static final int[] notificationViewIds =
      new int[]{R.id.b4t, R.id.b4u, R.id.b4v, R.id.b4w, R.id.b4x};
  /**
   * Minimum time since the user last opened a feature before its notification may be offered; the
   * default 30 minutes is 1,800,000 ms.
   */
  public static long cleanTimeDelay = DateUtils.MINUTE_IN_MILLIS * ConfigReader.getInt(30, "Application", "NotificationSystem", "CleanTimeDelay");
  static long pushDelayTime = DateUtils.MINUTE_IN_MILLIS * ConfigReader.getInt(60, "Application", "NotificationSystem", "PushDelayTime");
  /**
   * Minimum gap between two notifications of one kind, read by isDelayPassed and the CPU cooler
   * check; the default 3 hours is 10,800,000 ms.
   */
  private static long delayTimePerPush = DateUtils.HOUR_IN_MILLIS * ConfigReader.getInt(3, "Application", "NotificationSystem", "DelayTimePerPush");
  /**
   * Within this class it only sets the initial capacity of holders, so it does not cap how many
   * entries the list keeps.
   */
  static int maxTimesNotification = ConfigReader.getInt(6, "Application", "NotificationSystem", "MaxTimesNotification");
  /**
   * Per-type cap passed to isUnderLimit; with the default 2, a third CPU cooler notification is
   * refused while two 10004 holders remain.
   */
  private static int maxTimesPerNotification = ConfigReader.getInt(2, "Application", "NotificationSystem", "MaxTimesPerNotification");
  /**
   * Lifetime handed to postNotification through data.timestamp; the default 1 hour is 3,600,000
   * ms.
   */
  private static long notificationDisplayTime = DateUtils.HOUR_IN_MILLIS * ConfigReader.getInt(1, "Application", "NotificationSystem", "NotificationDisplay");
  // CPU 通知默认配置
  private static int cpuTempThreshold = ConfigReader.getInt(40, "Application", "NotificationSystem", "CPUTemp");
  // 电池通知默认配置
  private static int batteryAlarmA = ConfigReader.getInt(30, "Application", "NotificationSystem", "BatteryAlarmA");
  private static int batteryAlarmB = ConfigReader.getInt(50, "Application", "NotificationSystem", "BatteryAlarmB");
  private static int batteryApp = ConfigReader.getInt(3, "Application", "NotificationSystem", "BatteryApp");
  // 垃圾清理默认配置
  static int junkAlarmSize = ConfigReader.getInt(80, "Application", "NotificationSystem", "JunkAlarm") * 1024 * 1024;
  // 加速默认配置
  private static int boostAlarmA = ConfigReader.getInt(70, "Application", "NotificationSystem", "BoostAlarmA");
  /**
   * Minimum count of cleanable apps for the app-count variant of the boost notification;
   * updateConfig drops it to 2 in the low set.
   */
  private static int boostAlarmB = ConfigReader.getInt(3, "Application", "NotificationSystem", "BoostAalarmB");

  /**
   * Message 100 on this handler is the one-minute step that advances a pass.
   */
  @SuppressLint("HandlerLeak")
  Handler handler;
  /**
   * Type currently being checked: -2 means idle, -1 makes the next checkNextNotification start the
   * order at 10007, and other values are type codes handled by shouldNotify.
   */
  int checkState;
  Context context;
  long lastCheckTime;

  public NotificationScheduler(Context context) {
    // The no-argument Handler constructor binds to the current thread's Looper, so the scheduler
    // must be built on a thread that has one.
    this.handler = new Handler() {
      @Override public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 100:
            checkNextNotification();
            break;
        }
      }
    };
    this.checkState = -2;

    this.appCount = -1; // 当前可清理的应用数，-1 代表还未扫描
    this.isUnlocked = false;

    this.context = context;
    holders = new ArrayList<>(maxTimesNotification);
    // History is loaded before listeners are registered, so the caps and currentHolder already
    // reflect earlier sends when the first event arrives.
    readHistory();

    // Screen and lock events drive isUnlocked and the delayed holder check,
    // notification_check_done lets an asynchronous check finish a step early, and a config change
    // re-reads every threshold.
    EventBus.register("screen_on", this);
    EventBus.register("screen_off", this);
    EventBus.register("notification_check_done", this);
    EventBus.register("locker_event_unlock", this);
    EventBus.register("locker_event_lock", this);
    EventBus.register("user_present", this);
    EventBus.register("hs.commons.config.CONFIG_CHANGED", this);
  }

  /**
   * Chooses between the configured thresholds and a fixed low set, reloading all values only when
   * the choice changes or force is set. Example: the last notification was shown yesterday and it
   * is now 15:00, so the low set applies: CPU 36, junk 60 MB, boost A 55 and boost B 2. From 00:00
   * to 05:59 the normal set is always chosen.
   */
  static void updateConfig(boolean force) {
    boolean newConfig = useLowConfig;
    Calendar calendar = Calendar.getInstance();
    // While no notification has been shown since the class loaded, lastNotificationShownTime is 0
    // and the previous choice is kept, apart from the early-hours rule below.
    if (lastNotificationShownTime != 0) {
      if (!DateUtils.isToday(lastNotificationShownTime) && calendar.get(Calendar.HOUR_OF_DAY) >= 14) {
        newConfig = true;
      } else {
        newConfig = false;
      }
    }
    if (calendar.get(Calendar.HOUR_OF_DAY) <= 5) {
      newConfig = false;
    }

    new StringBuilder("updateConfig newConfig == ").append(newConfig).append("  useLowConfig == ").append(
        useLowConfig);
    // force lets a config change refresh the values even when the low or normal choice stays the
    // same.
    if (newConfig != useLowConfig || force) {
      useLowConfig = newConfig;

      // CPU 通知默认配置
      cpuTempThreshold = useLowConfig ? 36 : ConfigReader.getInt(40, "Application", "NotificationSystem", "CPUTemp");
      // 垃圾清理默认配置
      junkAlarmSize = (useLowConfig ? 60
          : ConfigReader.getInt(80, "Application", "NotificationSystem", "JunkAlarm")) * 1024
          * 1024;
      // 加速默认配置
      boostAlarmA = useLowConfig ? 55
          : ConfigReader.getInt(70, "Application", "NotificationSystem", "BoostAlarmA");
      boostAlarmB = useLowConfig ? 2
          : ConfigReader.getInt(3, "Application", "NotificationSystem", "BoostAalarmB");
      // 电池通知默认配置
      batteryAlarmA = ConfigReader.getInt(30, "Application", "NotificationSystem", "BatteryAlarmA");
      batteryAlarmB = ConfigReader.getInt(50, "Application", "NotificationSystem", "BatteryAlarmB");
      batteryApp = ConfigReader.getInt(3, "Application", "NotificationSystem", "BatteryApp");

      // 通用默认配置
      cleanTimeDelay = ConfigReader.getInt(30, "Application", "NotificationSystem", "CleanTimeDelay") * DateUtils.MINUTE_IN_MILLIS;
      pushDelayTime = ConfigReader.getInt(60, "Application", "NotificationSystem", "PushDelayTime") * DateUtils.MINUTE_IN_MILLIS;
      delayTimePerPush = ConfigReader.getInt(3, "Application", "NotificationSystem", "DelayTimePerPush") * DateUtils.HOUR_IN_MILLIS;
      maxTimesNotification = ConfigReader.getInt(6, "Application", "NotificationSystem", "MaxTimesNotification");
      maxTimesPerNotification = ConfigReader.getInt(2, "Application", "NotificationSystem", "MaxTimesPerNotification");
      notificationDisplayTime = ConfigReader.getInt(1, "Application", "NotificationSystem", "NotificationDisplay") * DateUtils.HOUR_IN_MILLIS;
    }
  }

  /**
   * locker_event_lock and unknown event names fall to the default case and are ignored.
   */
  @Override public final void onEvent(String eventName, Event event) {
    switch (eventName) {
      case "screen_off":
        isUnlocked = false;

        break;

      case "notification_check_done":
        if (event != null) {
          int nType = event.getInt("key_notification_type");
          // Only a report for the type being checked counts: it cancels the pending one-minute
          // step and advances at once. A stale report, or one that arrives while idle at -2, is
          // dropped.
          if (checkState != -2 && checkState == nType) {
            handler.removeMessages(100);
            checkNextNotification();
          }
        }

        break;

      case "locker_event_unlock":
      case "user_present":
        isUnlocked = true;
        // HolderCheckTask runs three seconds after an unlock or user-present event, on this
        // scheduler's handler thread.
        handler.postDelayed(new HolderCheckTask(this), 3000L);

        break;

      case "hs.commons.config.CONFIG_CHANGED":
        updateConfig(true);

        break;

      case "locker_event_lock":
      default:
        break;
    }
  }

  /**
   * 检测下一个通知，目前的顺序固定为：
   * 设为默认 -> 通知清理 -> 垃圾清理 -> CPU 降温 -> 加速 Plus -> 无
   */
  final void checkNextNotification() {
    // Advances checkState one step in the order -1, 10007, 10009, 10006, 10004, 10005, then -2.
    // The loop repeats while the new type equals currentHolder's type, so the type sent last is
    // not offered twice in a row; if that was 10006, 10009 moves straight to 10004.
    do {
      switch (checkState) {
        case -1:
          checkState = 10007;
          break;

        case 10007:
          checkState = 10009;
          break;

        case 10009:
          checkState = 10006;
          break;

        case 10006:
          checkState = 10004;
          break;

        case 10004:
          checkState = 10005;
          break;

        // Any state outside the chain, including -2 itself and 10005, ends the pass, so calling
        // this while idle does nothing.
        default:
          // 全部检查过一遍都没有需要发送的通知
          checkState = -2;
          return;
      }

    } while (currentHolder != null && currentHolder.notificationType == checkState);

    // sendOrRetry may call back here, but each call advances checkState, so the recursion reaches
    // -2 after at most six steps.
    sendOrRetry();
  }

  /**
   * A true result means the type was sent, handed off or is waiting on data, so the pass waits a
   * minute before the next type; false moves on immediately.
   */
  final void sendOrRetry() {
    if (shouldNotify(checkState)) {
      if (checkState != -2) {
        // 一分钟后检查下一个通知
        handler.sendEmptyMessageDelayed(100, DateUtils.MINUTE_IN_MILLIS);
      }
    } else {
      checkNextNotification();
    }
  }

  /**
   * Returns false when the type is skipped for now and true when it was shown, handed to
   * asynchronous work or is waiting on data. Type codes not listed in the switch return true
   * without doing anything.
   */
  final boolean shouldNotify(int type) {
    boolean isDay = true;
    switch (type) {
      case 10001: {
        ThemeNotifier themeNotifier = ThemeNotifier.getInstance();
        boolean sent = false;
        // A negative limit means no cap on theme notifications; otherwise the size of
        // themePackages must stay below it.
        int limit = ThemeRepository.getLimit();
        // 未达到今日热点通知的最大次数、不在深夜、有网络连接且今天还没有发过
        if ((limit < 0 || ThemeNotifier.themePackages.size() < limit)
            && !DateUtils2.isDeepNight()
            && NetworkUtils.isConnectedToNetworkType(-1)
            && !DateUtils.isToday(PrefsManager.getPrefs(AppContext.primaryContext)
            .getLong("theme_last_notification", 0L))) {
          // Only hours 11 through 22 qualify; a check at 23:05 sends nothing and returns false.
          int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
          // 只在 11 点到 23 点之间发送热点通知
          if (hour >= 11 && hour < 23) {
            // A campaign takes priority; its push image loads asynchronously and
            // CampaignImageCallback receives it, so sent is true before anything is shown.
            CampaignBean campaign = ThemeNotifier.pickCampaignBean();
            if (campaign != null) {
              ((LuckyDrawRequestManager) ImageLoader.with(AppContext.getAppContext()))
                  .asBitmap()
                  .load(campaign.pushImage)
                  .into(new CampaignImageCallback(themeNotifier, campaign));
              sent = true;
            } else {
              PromotionItem daily;
              PrefsManager prefs = PrefsManager.getPrefs(AppContext.primaryContext);
              // The cached package is used once: saveCachePushState clears the flag whether or not
              // a promotion item matches it.
              if (prefs.getBoolean("is_cache_push_theme_info", false)) {
                // 从之前备份的数据里查找推广数据
                String pkg = prefs.getString("cache_push_theme_package_name", "");
                daily = TextUtils.isEmpty(pkg) ? null : ThemeNotifier.findPromotionItem(pkg);
                ThemeNotifier.saveCachePushState(false, "");
              } else {
                daily = null;
              }
              if (daily != null) {
                // 先取已缓存的图标和背景图，取完后删除缓存
                Bitmap iconBitmap;
                // Only an icon of type 1 is looked up in PictureCache; any other type leaves
                // iconBitmap null, so the icon must be downloaded.
                if (daily.icon.type == 1) {
                  PictureCache.getInstance();
                  iconBitmap = PictureCache.getBitmap(daily.icon.toUri().toString());
                } else {
                  iconBitmap = null;
                }
                // Both cache files are deleted right after being read, so a later call finds
                // nothing cached and falls back to downloading.
                PictureCache.getInstance();
                Bitmap bannerBitmap = PictureCache.getBitmap(daily.background);
                PictureCache.getInstance();
                PictureCache.deleteFile(daily.background);
                PictureCache.getInstance();
                PictureCache.deleteFile(daily.icon.toUri().toString());
                // With both bitmaps the notification is shown immediately; with one, the missing
                // image is loaded and its callback shows the notification; with neither, sent
                // stays false and the download block below takes over.
                if (bannerBitmap != null && iconBitmap != null) {
                  themeNotifier.showThemeNotification(daily.packageName, daily.displayName, daily.shortDescription,
                      iconBitmap, bannerBitmap);
                  sent = true;
                } else if (bannerBitmap != null) {
                  Uri iconUri = daily.icon.toUri();
                  ((LuckyDrawRequestManager) ImageLoader.with(AppContext.getAppContext()))
                      .asBitmap()
                      .load(iconUri)
                      .into(new IconShowCallback(themeNotifier, daily, bannerBitmap));
                  sent = true;
                } else if (iconBitmap != null) {
                  String background = daily.background;
                  ((LuckyDrawRequestManager) ImageLoader.with(AppContext.getAppContext()))
                      .asBitmap()
                      .load(background)
                      .into(new BannerShowCallback(themeNotifier, daily, iconBitmap));
                  sent = true;
                }
              } else {
                // 如果没有找到，从主题 promotion 里取
                daily = themeNotifier.pickRandomPushTheme();
              }

              // Reached when no cached bitmap was usable or a random push theme was picked; the
              // notifier's bitmaps are cleared, then icon and background are fetched separately
              // and handed to the two save callbacks.
              if (!sent && daily != null) {
                themeNotifier.iconBitmap = null;
                themeNotifier.bannerBitmap = null;
                ((LuckyDrawRequestManager) ImageLoader.with(AppContext.getAppContext()))
                    .asBitmap()
                    .load(daily.icon.toUri())
                    .into(new IconSaveCallback(themeNotifier, daily));
                ((LuckyDrawRequestManager) ImageLoader.with(AppContext.getAppContext()))
                    .asBitmap()
                    .load(daily.background)
                    .into(new BannerSaveCallback(themeNotifier, daily));
                sent = true;
              }
            }
          }
        }
        // For this type the result is whether anything was shown or started, not the default true.
        isDay = sent;
        break;
      }
      case 10004: {
        boolean sendCoolerNotification = false;

        // 一天最多只能发 maxTimesPerNotification 条通知
        if (!isUnderLimit(10004, maxTimesPerNotification)) {
          isDay = false;
          String.format(Locale.getDefault(),
              "shouldNotifyCpuCooler  24h \u591a\u4e8e %d \u6761", maxTimesPerNotification);
        } else {
          // A missing open time reads as -1, making the elapsed time exceed any delay, so a user
          // who never opened the cooler qualifies.
          long lastOpenCpuCoolerTime =
              PrefsManager.getPrefs(AppContext.cpuCoolerContext)
                  .getLong("last_cpu_cooler_used_time",
                      -1);
          long lastNotifyCpuCoolerTime =
              PrefsManager.getPrefs(AppContext.cpuCoolerContext)
                  .getLong("pref_cpu_cooler_notification_show_time", 0L);
          long secondTimeFromLastOpen = System.currentTimeMillis() - lastOpenCpuCoolerTime;
          long secondTimeFromLastNotify =
              System.currentTimeMillis() - lastNotifyCpuCoolerTime;

          new StringBuilder(
              "shouldNotifyCpuCooler lastOpenBoostPlusTime = ").append(
              lastOpenCpuCoolerTime)
              .append(" secondTimeFromLastOpen = ")
              .append(secondTimeFromLastOpen)
              .append(" lastNotifyCpuCoolerTime = ")
              .append(lastNotifyCpuCoolerTime)
              .append(" secondTimeFromLastNotify = ")
              .append(secondTimeFromLastNotify);

          // Both gaps must be exceeded; with defaults, opened 40 minutes ago and last notified 4
          // hours ago qualifies, while last notified 2 hours ago does not.
          if (secondTimeFromLastOpen > cleanTimeDelay
              && secondTimeFromLastNotify > delayTimePerPush) {
            sendCoolerNotification = true;
          }
        }

        if (!sendCoolerNotification) {
          isDay = false;
        } else {
          float temperature =
              TemperatureManager.getInstance().getTemperature();
          // Rounds half up to whole degrees: 39.5 becomes 40 and meets the default threshold of
          // 40, while 39.4 becomes 39 and is skipped.
          int temp = (int) (temperature + 0.5f);
          if (temp < cpuTempThreshold) {
            isDay = false;
          }

          // Leaves the switch when the temperature is too low, so nothing below is built or
          // recorded.
          if (!isDay) break;

          NotificationData data = new NotificationData();
          data.timestamp = notificationDisplayTime;
          data.key = 10004;

          String tip;
          if (TemperatureUnitHelper.isFahrenheit()) {
            tip = String.valueOf(
                (int) (DisplayUtils.convertToFahrenheit((float) temp) + 0.5f))
                + "\u00b0F";
          } else {
            tip = String.valueOf(temp) + "\u00b0C";
          }

          // Value and unit come first so the span covers exactly them and ValueWithUnit.parse can
          // split them off the front, for example 40 and °C.
          String fullTip = tip + " "
              + context.getResources().getString(R.string.a0s);

          SpannableString ss = new SpannableString(fullTip);
          int boldEnd = tip.length();
          ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
              R.color.jj)), 0, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          ss.setSpan(new StyleSpan(Typeface.BOLD), 0, boldEnd,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          data.content = ss;
          data.summary =
              context.getResources().getString(R.string.a0r);

          data.title = context.getString(R.string.po);
          // data.flags carries an image resource, data.id a colour and data.requestCode the small
          // icon; postNotification reads them in these roles.
          data.flags = R.drawable.of;
          data.id =
              ContextCompat.getColor(context, R.color.je);
          data.requestCode = R.drawable.ain;
          data.ongoing = ConfigReader.getBoolean(false, "Application", "NotificationSystem", "CPUSuspension");
          // 大图标
          data.iconRes = R.drawable.ajs;
          data.version = 0;
          int notificationId = data.key;
          // The id given to the action intent is the type key, the same key postNotification shows
          // the notification under.
          data.deleteIntent =
              EventDispatcher2.getInstance().createAction("action_cpu_cooler", true,
                  new NotificationIdCallback(this, notificationId));
          postNotification(data);
          // Recording the holder makes isUnderLimit count this notification and
          // checkNextNotification skip this type on its next step.
          addHolder(data.key);
          PrefsManager.getPrefs(AppContext.cpuCoolerContext)
              .putLong("pref_cpu_cooler_notification_show_time",
                  System.currentTimeMillis());

          // 统计
          EventDispatcher2.trackEvent("CPUCooler");
        }
      }
      break;
      case 10005: {
        boolean sendPlusNotification = false;

        // 一天最多只能发 maxTimesPerNotification 条通知
        if (!isUnderLimit(10005, maxTimesPerNotification)) {
          isDay = false;
          String.format(Locale.getDefault(),
              "shouldNotifyBoostPlus  24h \u591a\u4e8e %d \u6761", maxTimesPerNotification);
        } else {
          long lastOpenBoostPlusTime =
              PrefsManager.getPrefs(AppContext.boostContext)
                  .getLong("last_boost_plus_used_time",
                      -1);
          long secondTimeFromLastOpen = System.currentTimeMillis() - lastOpenBoostPlusTime;
          new StringBuilder("shouldNotifyBoostPlus lastOpenBoostPlusTime = ").append(
              lastOpenBoostPlusTime).append(" secondTimeFromLastOpen = ").append(
              secondTimeFromLastOpen);

          // Boost checks only the time since last open here; each variant below checks its own
          // notify gap.
          if (secondTimeFromLastOpen > cleanTimeDelay) {
            sendPlusNotification = true;
          }
        }

        if (!sendPlusNotification) {
          isDay = false;
        } else {
          // While appCount is still -1 the result stays true and nothing is sent; the pass waits
          // on message 100, which HolderRefreshCallback cancels when the scan reports a count,
          // re-running this check.
          if (appCount == -1) {
            // 还没有扫描出可清理的应用数，等待扫描结果
          } else if (ThemeCache.getInstance().getBatteryLevel() > boostAlarmA
              && isDelayPassed(getTime("boost_plus_last_notification_time"))) {
            sendBoostPlusNotification(true);
          } else if (appCount >= NotificationScheduler.boostAlarmB) {
            if (isDelayPassed(getTime("boost_plus_last_notification_b_time"))) {
              sendBoostPlusNotification(false);
            } else {
              isDay = false;
            }
          } else {
            isDay = false;
            new StringBuilder(
                "sendBoostPlusNotificationIfNeeded \u53ef\u6e05\u7406\u5e94\u7528\u6570\u592a\u5c11\uff1a").append(appCount);
          }
        }
      }
      break;
      case 10006: {
        boolean sendJunkNotification = false;
        // 一天最多只能发 maxTimesPerNotification 条通知
        if (!isUnderLimit(10006, maxTimesPerNotification)) {
          String.format(Locale.getDefault(),
              "shouldNotifyJunkClean  24h \u591a\u4e8e %d \u6761", maxTimesPerNotification);
        } else {
          long lastOpenJunkCleanTime =
              PrefsManager.getPrefs(AppContext.junkContext)
                  .getLong("last_junk_clean_used_time", -1);
          long lastNotifyJunkCleanTime =
              PrefsManager.getPrefs(AppContext.junkContext)
                  .getLong("PREF_KEY_JUNK_CLEAN_LAST_NOTIFICATION_TIME",
                      0L);
          long secondTimeFromLastOpen = System.currentTimeMillis() - lastOpenJunkCleanTime;
          long secondTimeFromLastNotify = System.currentTimeMillis() - lastNotifyJunkCleanTime;

          new StringBuilder(
              "shouldNotifyJunkClean *** lastOpenJunkCleanTime = ").append(
              lastOpenJunkCleanTime)
              .append(" secondTimeFromLastOpen = ")
              .append(secondTimeFromLastOpen)
              .append(" lastNotifyJunkCleanTime = ")
              .append(lastNotifyJunkCleanTime)
              .append(" secondTimeFromLastNotify = ")
              .append(secondTimeFromLastNotify);
          // Junk applies the shared isDelayPassed rule to its own last notification time.
          boolean shouldReplayJunk = isDelayPassed(lastNotifyJunkCleanTime);

          if (secondTimeFromLastOpen > cleanTimeDelay && shouldReplayJunk) {
            sendJunkNotification = true;
          }
        }
        if (!sendJunkNotification) {
          isDay = false;
        }
        // While the junk screen is showing the type still counts as handled, but nothing is sent.
        // A known size above the threshold sends at once; otherwise a fresh measurement starts and
        // JunkCleanCallback decides, posting notification_check_done when the size is too small so
        // the pass need not wait the full minute.
        if (sendJunkNotification && !JunkCleanActivity.isShowing) {
          long size = JunkCleaner.getInstance().getJunkSize();
          if (size > junkAlarmSize) {
            sendJunkCleanNotification(size);
          } else {
            JunkCleaner.getInstance().measureJunk(new JunkCleanCallback(this), true);
          }
        }
        break;
      }
      case 10007:
        // Applies only while this launcher is not the default; the notification itself is left to
        // ScheduledNotificationReceiver, and the result only tells the pass this type was taken.
        if (!DisplayUtils.isDefaultLauncher()) {
          long notificationTime =
              PrefsManager.getPrefs(AppContext.defaultContext).getLong("set_as_default_notification_time", 0);
          if (DayUtils.daysBetween(System.currentTimeMillis(),
              notificationTime, 6) > 0) {
            PrefsManager prefsManager =
                PrefsManager.getDefaultPrefs();
            // Fewer than three recorded sends allow another; the counter is then removed, so it
            // starts over after each scheduling.
            if (prefsManager.getInt("PREF_KEY_SEND_NOTIFICATION_TIMES", 0) < 3) {
              isDay = true;
            } else {
              isDay = false;
            }
            if (isDay) {
              prefsManager.remove("PREF_KEY_SEND_NOTIFICATION_TIMES");
              ScheduledNotificationReceiver.
                  schedule(AppContext.getAppContext());
            }
          } else {
            isDay = false;
          }
        } else {
          isDay = false;
        }
        break;
      case 10009: {
        long timeSpan = System.currentTimeMillis() -
            PrefsManager.getPrefs(AppContext.cleanerContext)
                .getLong("NOTIFICATION_CLEANER_SEND_TIME", 0);
        // Offered only when the notification cleaner was never opened and more than two days
        // (172,800,000 ms) have passed since its last send; checkLimitWithCallback with limit 3
        // then decides.
        if (!PrefsManager.getPrefs(AppContext.cleanerContext)
            .getBoolean("NOTIFICATION_CLEANER_OPENED", false) &&
            timeSpan > 2 * DateUtils.DAY_IN_MILLIS) {
          isDay = PrefsManager.getPrefs(AppContext.cleanerContext)
              .checkLimitWithCallback(new NotificationCleanerCallback(this),
                  "NOTIFICATION_CLEANER_NOTIFICATION_TIME", 3);
        } else {
          isDay = false;
        }
        break;
      }
    }

    return isDay;
  }

  List<NotificationHolder> holders;
  NotificationHolder currentHolder;
  public int appCount;
  boolean isUnlocked;

  /**
   * Rebuilds holders from the JSON history, keeping only entries that pass isValid. currentHolder
   * ends as the last array entry if that entry is valid and null otherwise; an empty string leaves
   * holders untouched.
   */
  private void readHistory() {
    PrefsManager prefsManager = PrefsManager.getPrefs(AppContext.defaultContext);
    String pref = prefsManager.getString("NOTIFICATION_HISTORY", "");

    if (!TextUtils.isEmpty(pref)) {
      holders.clear();
      try {
        JSONArray jArray = new JSONArray(pref);

        if (jArray.length() > 0) {
          for (int i = 0; i < jArray.length(); i++) {
            String nStr = jArray.get(i).toString();

            currentHolder = new NotificationHolder();
            currentHolder.fromJson((JSONObject) jArray.get(i));

            if (currentHolder.isValid()) {
              holders.add(currentHolder);
            } else {
              currentHolder = null;
            }
          }
        }
      } catch (JSONException e) {
        // A parse error stops reading; holders keeps the entries added before it.
        ErrorLogger.log(e);
      }
      new StringBuilder("readFromPref size == ").append(holders.size());
    }
  }

  /**
   * Writes every holder back; an empty list is stored as an empty string, which readHistory skips.
   * Entries older than a day are dropped only when readHistory next runs.
   */
  final void saveHistory() {
    if (holders.size() > 0) {
      JSONArray jArray = new JSONArray();
      for (NotificationHolder holder : holders) {
        JSONObject jObject = holder.toJson();
        jArray.put(jObject);
      }

      PrefsManager.getPrefs(AppContext.defaultContext)
          .putString("NOTIFICATION_HISTORY", jArray.toString());
    } else {
      PrefsManager.getPrefs(AppContext.defaultContext)
          .putString("NOTIFICATION_HISTORY", "");
    }
  }

  /**
   * Records a sent notification: the holders are what the 24-hour caps count, and the last one
   * is the type the next pass skips.
   */
  final void addHolder(int notificationType) {
    currentHolder = new NotificationHolder();
    currentHolder.notificationId = notificationType;
    currentHolder.notificationType = notificationType;
    currentHolder.sendTime = System.currentTimeMillis();
    holders.add(currentHolder);
    saveHistory();
  }

  /**
   * Stamped by postNotification whenever a notification is shown; updateConfig compares it with
   * today to pick the threshold set, and 0 means none since the class loaded.
   */
  private static long lastNotificationShownTime = 0;

  /**
   * True while the low threshold set chosen by updateConfig is active.
   */
  private static boolean useLowConfig = false;

  /**
   * 发送加速提示
   *
   * @param needShow 是否需要显示当前电量百分比
   */
  private void sendBoostPlusNotification(boolean needShow) {
    // needShow selects the battery variant (getBatteryLevel in the text, progress bar, version 2)
    // over the app-count variant (appCount, speed bars, version 1). Each variant stamps its own
    // time key, which isDelayPassed reads at the next boost check.
    NotificationData data = new NotificationData();
    data.timestamp = notificationDisplayTime;
    data.key = 10005;

    String tip;
    String text;
    StringBuilder trackingKey = new StringBuilder();
    if (needShow) {
      int batteryLevel = ThemeCache.getInstance().getBatteryLevel();
      text = String.valueOf(batteryLevel);
      tip = context.getString(R.string.a00, text);
      trackingKey.append("BoostPlus_A");
      saveTime("boost_plus_last_notification_time");
      data.version = 2;
    } else {
      text = String.valueOf(appCount);
      tip = context.getString(R.string.zz, text);
      trackingKey.append("BoostPlus_B");
      saveTime("boost_plus_last_notification_b_time");
      data.version = 1;
    }
    SpannableString ss = new SpannableString(tip);

    int pos = tip.indexOf(text);
    // The highlight starts where the number appears and, for the battery variant, takes one more
    // character; with 85 at index 10 that is 10 to 13, against 10 to 12 for the app count.
    int boldEnd = pos + text.length() + (needShow ? 1 : 0);
    ss.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.jj)),
        pos,
        boldEnd,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ss.setSpan(new StyleSpan(Typeface.BOLD), pos, boldEnd,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    data.content = ss;

    String summary = context.getString(R.string.zx);
    Spannable summarySs = null;
    String boldSummary = context.getString(R.string.zy);
    int summaryPos = summary.indexOf(boldSummary);
    // The summary is highlighted only if it contains the R.string.zy text; otherwise the plain
    // string is used.
    if (summaryPos != -1) {
      int summaryBoldEnd = summaryPos + boldSummary.length();
      summarySs = new SpannableString(summary);
      summarySs.setSpan(
          new ForegroundColorSpan(ContextCompat.getColor(context, R.color.jf)),
          summaryPos,
          summaryBoldEnd,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      summarySs.setSpan(new StyleSpan(Typeface.BOLD), summaryPos,
          summaryBoldEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    data.summary = summarySs != null ? summarySs : summary;

    data.title = context.getString(R.string.ko);
    data.flags = R.drawable.oe;
    data.id =
        ContextCompat.getColor(context, R.color.ja);
    data.requestCode = R.drawable.ai4;
    data.ongoing = ConfigReader.getBoolean(false, "Application", "NotificationSystem", "BoostSuspension");
    // 大图标
    data.iconRes = R.drawable.ajq;
    String type = trackingKey.toString();
    int notificationId = data.key;
    // This initializer also adds notification_type, BoostPlus_A or BoostPlus_B, the same string
    // later used as the tracking event name.
    data.deleteIntent =
        EventDispatcher2.getInstance().createAction("action_boost_plus", true,
            new EventDispatcher2.IntentInitializer() {
              @Override public void initialize(Intent intent) {
                intent.putExtra("notification_id", notificationId);
                intent.putExtra("notification_type", type);
              }
            });
    postNotification(data);
    addHolder(data.key);

    EventDispatcher2.trackEvent(type);
  }

  /**
   * Posts the junk notification for a size in bytes formatted by JunkSizeInfo, then stamps
   * PREF_KEY_JUNK_CLEAN_LAST_NOTIFICATION_TIME so the next junk check waits delayTimePerPush.
   * Called from shouldNotify and from JunkCleanCallback after an asynchronous measurement.
   */
  public final void sendJunkCleanNotification(long junkSize) {
    JunkSizeInfo info = new JunkSizeInfo(junkSize);
    String size = info.sizeText + info.unitText;
    String tag = EventDispatcher2.TAG;

    NotificationData data = new NotificationData();
    data.timestamp = notificationDisplayTime;
    data.key = 10006;

    String fullTip = context.getString(R.string.a0u, size);
    SpannableString ss = new SpannableString(fullTip);
    int pos = fullTip.indexOf(size);
    int boldEnd = pos + size.length();
    ss.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.jj)),
        pos,
        boldEnd,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ss.setSpan(new StyleSpan(Typeface.BOLD), pos, boldEnd,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    data.content = ss;
    data.summary =
        context.getResources().getString(R.string.a0t);

    data.title = context.getString(R.string.nz);
    data.flags = R.drawable.og;
    data.id =
        ContextCompat.getColor(context, R.color.jh);
    data.requestCode = R.drawable.ai5;
    data.ongoing = ConfigReader.getBoolean(false, "Application", "NotificationSystem", "JunkCleanerSuspension");
    // 大图标
    data.iconRes = R.drawable.ajr;
    data.version = 0;
    int notificationId = data.key;
    data.deleteIntent =
        EventDispatcher2.getInstance().createAction("action_junk_clean", true,
            new EventDispatcher2.IntentInitializer() {
              @Override public void initialize(Intent intent) {
                intent.putExtra("notification_id", notificationId);
              }
            });
    postNotification(data);
    addHolder(data.key);
    EventDispatcher2.trackEvent("JunkCleaner");
    PrefsManager.getPrefs(AppContext.junkContext).
        putLong("PREF_KEY_JUNK_CLEAN_LAST_NOTIFICATION_TIME", System.currentTimeMillis());
  }

  /**
   * Renders only types 10004, 10005 and 10006 into a RemoteViews layout; any other key is ignored.
   * The content is split into number, unit and description, version picks the extra row (none,
   * speed bars or progress bar), and the notification is shown under data.key with a timeout when
   * timestamp is positive.
   */
  private static void postNotification(NotificationData data) {
    switch (data.key) {
      case 10004:
      case 10005:
      case 10006:
        // Version 0 uses the layout without the extra row; versions 1 and 2 share the other
        // layout.
        int layoutId = data.version == 0 ? R.layout.os : R.layout.or;
        RemoteViews rv =
            new RemoteViews(AppContext.getAppContext().getPackageName(), layoutId);
        rv.setImageViewResource(R.id.b4n, data.iconRes);

        // For "40°C text" this gives number 40, unit °C and text "text"; number and unit are both
        // coloured with data.id.
        ValueWithUnit vu = ValueWithUnit.parse(data.content);

        rv.setTextViewText(R.id.b5o, vu.number);
        rv.setTextColor(R.id.b5o, data.id);
        rv.setTextViewText(R.id.b5p, vu.unit);
        rv.setTextColor(R.id.b5p, data.id);
        rv.setTextViewText(R.id.b4s, vu.text);
        rv.setTextViewText(R.id.b4q, data.title);
        rv.setImageViewResource(R.id.b4p, data.flags);

        switch (data.version) {
          case 0:
            rv.setViewVisibility(R.id.b5l, View.GONE);
            break;
          case 1:
            showSpeedBars(rv);
            break;
          case 2:
            rv.setViewVisibility(R.id.b5l, View.VISIBLE);
            rv.setViewVisibility(R.id.b5m, View.GONE);
            rv.setViewVisibility(R.id.b5n, View.VISIBLE);

            // Version 2 reads the number again as a percentage; a non-numeric number or a failed
            // bitmap allocation is logged and the bar is left undrawn.
            ValueWithUnit vu2 = ValueWithUnit.parse(data.content);

            try {
              int progress = Integer.parseInt(vu2.number);
              int color = data.id;

              float width = DisplayUtils2.dpToPx(120);
              float height = DisplayUtils2.dpToPx(7.5f);
              float cornerWidth = DisplayUtils2.dpToPx(3.3f);

              // The line is inset by half the stroke at each end so the round caps stay inside the
              // 120 dp bitmap, and is drawn at height, the vertical centre of a bitmap twice as
              // tall.
              float startX = cornerWidth / 2f;
              float endX = width - cornerWidth / 2f;
              float offsetY = height;
              Bitmap b = Bitmap.createBitmap((int) width, (int) (height * 2),
                  Bitmap.Config.ARGB_8888);
              Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
              paint.setStrokeCap(Paint.Cap.ROUND);
              paint.setColor(0xFFDBDBDB);
              paint.setStrokeWidth(cornerWidth);
              Canvas canvas = new Canvas(b);
              canvas.drawLine(startX, offsetY, endX, offsetY, paint);

              paint.setColor(color);
              // The coloured segment covers progress percent of the grey track; 85 ends 85% of the
              // way from startX to endX.
              float progressEndX = startX + (endX - startX) * (progress / 100f);
              canvas.drawLine(startX, offsetY, progressEndX, offsetY, paint);
              rv.setImageViewBitmap(R.id.b5n, b);
            } catch (NumberFormatException | OutOfMemoryError pe) {
              ErrorLogger.log(pe);
            }

            break;
        }

        Notification.Builder builder = new Notification.Builder(
            AppContext.getAppContext(), NotificationUtils.DEFAULT_CHANNEL_ID)
            .setSmallIcon(data.requestCode)
            .setCustomContentView(rv);
        builder.setContentIntent(data.deleteIntent);
        builder = builder.setDeleteIntent(data.contentIntent)
            .setTicker(data.content)
            .setAutoCancel(true);
        // The suspension config changes the defaults and asks for maximum priority; a failing
        // setPriority call is ignored.
        if (data.ongoing) {
          builder.setDefaults(7);
          try {
            builder.setPriority(Notification.PRIORITY_MAX);
          } catch (Exception ignored) {
          }
        } else {
          builder.setDefaults(-1);
        }

        lastNotificationShownTime = System.currentTimeMillis();

        EventDispatcher2.getInstance()
            .show(data.key, DisplayUtils.buildNotification(builder),
                NotificationUtils.createChannel(NotificationUtils.DEFAULT_CHANNEL_ID,
                    AppContext.getAppContext().getResources().getString(R.string.c6p),
                    AppContext.getAppContext().getResources().getString(R.string.c6q)));
        // timestamp holds notificationDisplayTime, so with the default a timeout one hour later is
        // scheduled for this key.
        if (data.timestamp > 0) {
          EventDispatcher2.getInstance()
              .scheduleTimeout(data.key, data.timestamp);
        }
        break;
    }
  }

  /**
   * Shows the speed-bar row instead of the progress bar. The loop bound of 7 is cut to the five
   * ids, so all five become visible and indexes 0 to 3 receive bitmaps from SpeedBarBitmapFactory,
   * while the fifth keeps its layout image.
   */
  private static void showSpeedBars(RemoteViews views) {
    views.setViewVisibility(R.id.b5l, View.VISIBLE);
    views.setViewVisibility(R.id.b5m, View.VISIBLE);
    views.setViewVisibility(R.id.b5n, View.GONE);
    for (int viewId : notificationViewIds) {
      views.setViewVisibility(viewId, View.GONE);
    }
    SpeedBarBitmapFactory factory = new SpeedBarBitmapFactory(0, 0);

    Bitmap[] bitmaps = factory.createBitmaps(AppContext.getAppContext());

    for (int i = 0; i < 7; i++) {
      if (i >= notificationViewIds.length) {
        break;
      }
      views.setViewVisibility(notificationViewIds[i], View.VISIBLE);
      if (i != 4) {
        views.setImageViewBitmap(notificationViewIds[i], bitmaps[i]);
      }
    }
  }

  /**
   * Counts holders of the given type and requires limit to exceed that count: with limit 2, one
   * holder passes and two fail. Holders loaded at start are limited to the last 24 hours by
   * isValid.
   */
  private boolean isUnderLimit(final int notificationType, int limit) {
    boolean isUnder = false;
    int count = 0;
    for (NotificationHolder holder : holders) {
      if (holder.notificationType == notificationType) {
        count++;
      }
    }
    new StringBuilder("checkCountByType type == ").append(notificationType
    ).append("  count == ").append(count).append("  limit == ").append(limit);
    if (limit > count) {
      isUnder = true;
    }

    return isUnder;
  }

  private static void saveTime(String key) {
    PrefsManager.getPrefs(AppContext.boostContext)
        .putLong(key, System.currentTimeMillis());
  }

  private static long getTime(String key) {
    return PrefsManager.getPrefs(AppContext.boostContext).getLong(key, 0);
  }

  /**
   * Strict comparison: exactly delayTimePerPush after the last time is still too early, while a
   * missing time read as 0 passes.
   */
  private static boolean isDelayPassed(long lastTime) {
    if (System.currentTimeMillis() - lastTime > delayTimePerPush) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * One sent notification, persisted as an object with id, type and time in NOTIFICATION_HISTORY;
   * addHolder sets id and type to the same key.
   */
  final static class NotificationHolder {
    int notificationId;
    int notificationType;
    long sendTime;

    final JSONObject toJson() {
      JSONObject jObject = new JSONObject();
      try {
        jObject.put("id", notificationId);
        jObject.put("type", notificationType);
        jObject.put("time", sendTime);
      } catch (JSONException ignored) {
      }
      new StringBuilder("toJSON == ").append(jObject.toString());

      return jObject;
    }

    /**
     * Reads into this instance and returns it. A missing or mistyped key throws and leaves later
     * fields at their values: without "id", type and time stay 0, and a sendTime of 0 fails
     * isValid.
     */
    final NotificationHolder fromJson(JSONObject jObject) {
      if (jObject != null) {
        try {
          notificationId = jObject.getInt("id");
          notificationType = jObject.getInt("type");
          sendTime = jObject.getLong("time");
        } catch (JSONException ignored) {
        }
        new StringBuilder("fromJSON == ").append(toString());
      }

      return this;
    }

    // 只保留最近 24 小时内发送的记录
    public final boolean isValid() {
      // An entry sent 25 hours ago is older than validTime and is discarded, as is any negative
      // type.
      long validTime = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
      return notificationType >= 0 && sendTime > validTime;
    }

    @Override public final String toString() {
      return "NotificationHolder{"
          + "nId="
          + notificationId
          + ", nType="
          + notificationType
          + ", sendTime="
          + sendTime
          + '}';
    }
  }

  /**
   * Holds the three parts postNotification writes into separate views; only the four listed units
   * are recognised, so any other unit stays inside the text.
   */
  final static class ValueWithUnit {
    private static final String[] units = {
        "%", "°C", "°F", "MB"
    };
    private String number;
    private String unit;
    private String text;

    private ValueWithUnit() {
      this.number = "";
      this.unit = "";
    }

    // 把文本拆分为数值、单位和说明文字
    private static ValueWithUnit parse(CharSequence content) {
      // When the text starts with a numeric run, that run is the number, a known unit directly
      // after it is the unit, and text is the rest with that unit removed: "40°C Too hot" gives
      // 40, °C and "Too hot".
      ValueWithUnit vu = new ValueWithUnit();
      String text = content.toString();
      int boundary = findBoundary(text, 0, 1);
      vu.number = text.substring(0, boundary);

      if (boundary > 0) {
        String rt = text.substring(boundary);
        vu.unit = findUnit(rt);
        vu.text = rt.replace(vu.unit, "").trim();
      } else {
        // Otherwise the first numeric run anywhere is taken and text keeps the whole string: for
        // "Battery 85% low", numberPos is 8 and unitPos is 10, giving number 85 and unit %.
        int numberPos = findBoundary(text, 0, 0);
        int unitPos = findBoundary(text, numberPos, 1);
        if (numberPos < content.length()) {
          vu.number = text.substring(numberPos, unitPos);
        }
        vu.unit = findUnit(text.substring(unitPos));
        vu.text = text;
      }
      return vu;
    }

    /**
     * From pos, finds the first character that is non-numeric (type 1) or numeric (type 0) and
     * returns its index, or the text length when no such character occurs before the last one.
     */
    private static int findBoundary(String text, int pos, int type) {
      boolean changed = false;
      int e = text.length();
      int i = pos;
      while (!changed) {
        if (type == 1) {
          changed = !isNumericChar(text.charAt(i++));
        } else {
          changed = isNumericChar(text.charAt(i++));
        }
        if (i >= e) break;
      }
      if (i < e) {
        return i - 1;
      }
      return i;
    }

    /**
     * Digits, '.' and '-' all count as numeric, so "-3.5" is read as one number.
     */
    private static boolean isNumericChar(char c) {
      return Character.isDigit(c) || c == '.' || c == '-';
    }

    /**
     * Units are tried in array order and only at the very start of the text; no match gives an
     * empty unit.
     */
    private static String findUnit(String text) {
      for (String u : units) {
        if (text.startsWith(u)) {
          return u;
        }
      }
      return "";
    }
  }
}
