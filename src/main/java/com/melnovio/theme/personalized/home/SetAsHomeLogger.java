/*
 * Sends analytics for the set-as-home guide while suppressing repeats. logViewed records which
 * step was last shown, and logSucceeded later reads that step to name its success event, so views
 * must be logged before success. Event names go into a static set until reset, which makes each
 * name fire at most once per round. typeName turns the guide mode into a label, asking
 * ResolverGuideView for its wizard name when the default is being cleared.
 */
package com.melnovio.theme.personalized.home;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class SetAsHomeLogger {

  private static int shownCount;

  /**
   * Event names already sent since the last reset. Only the name is stored, so parameters do not
   * affect deduplication.
   */
  private static Set<String> loggedEvents = new HashSet<>(6);

  /**
   * The step last viewed: 0 for none, 1 or 2. It is cleared only by reset or a failed or
   * sourceless success call.
   */
  private static int viewStep = 0;

  static void reset() {
    loggedEvents.clear();
    shownCount = 0;
    viewStep = 0;
  }

  static void logViewed(int type, final boolean stepTwo) {
    SetAsDefaultManager.StatusSource source = SetAsDefaultManager.getInstance().source;
    // Without a source there is no "from" value, so nothing is logged and viewStep is left as it
    // was.
    if (source == null) {
      return;
    }
    String eventName;
    String[] params;
    // Opening-source events carry only the type; every other source also carries a "from" label
    // chosen below.
    if (source == SetAsDefaultManager.StatusSource.OPENING) {
      eventName = "SetAsHome_Guide_Opening_Viewed_" + (stepTwo ? "2" : "1");
      params = new String[]{
          "type", typeName(type)
      };
    } else {
      eventName = "SetAsHome_Guide_Other_Viewed_" + (stepTwo ? "2" : "1");
      String from;
      switch (source) {
        case DEBUG:
          from = "";
          break;
        case OPENING:
          from = "Opening";
          break;
        case SETTINGS:
          from = "Launcher Settings";
          break;
        case AIR_TIP:
          from = "SetAsHome_Air";
          break;
        case BOOST_TIP:
          from = "SetAsHome_Boost";
          break;
        case ALL_APPS_BANNER:
          from = "AppDrawer";
          break;
        case NOTIFICATION_SET:
        case NOTIFICATION_CLEAR:
          from = "SetAsHome_Notification";
          break;
        case MOMENT:
          from = "Hub";
          break;
        default:
          from = "";
          break;
      }
      params = new String[]{
          "type", typeName(type),
          "from", from,
      };
    }
    logOnce(eventName, params);
    // Set even when logOnce drops a duplicate, so the later success event still names the right
    // step.
    viewStep = stepTwo ? 2 : 1;
  }

  static void logSucceeded(final boolean resolvedSuccess) {
    // A failed attempt logs nothing and forgets the viewed step.
    if (!resolvedSuccess) {
      viewStep = 0;
      return;
    }
    SetAsDefaultManager.StatusSource source = SetAsDefaultManager.getInstance().source;
    if (source == null) {
      viewStep = 0;
      return;
    }
    if (source == SetAsDefaultManager.StatusSource.OPENING) {
      // Any viewStep other than 1, including 0, yields suffix "2". Example: a success with no
      // prior view logs ..._Succeed_2.
      logOnce("SetAsHome_Guide_Opening_Succeed_" + (viewStep == 1 ? "1" : "2"),
          "type", typeName(SetAsHomeSource.mode));
    } else {
      logOnce("SetAsHome_Guide_Other_Succeed_" + (viewStep == 1 ? "1" : "2"),
        "type", typeName(SetAsHomeSource.mode));
      // The Hub card event shares the dedupe set, so it fires at most once per reset.
      if (source == SetAsDefaultManager.StatusSource.MOMENT) {
        if (loggedEvents.contains("Hub_SetAsDefault_Card_Clicked")) {
          new StringBuilder("Duplicated event log: ").append("Hub_SetAsDefault_Card_Clicked")
              .append(", param: type, Succeed");
        } else {
          loggedEvents.add("Hub_SetAsDefault_Card_Clicked");
          Analytics.logEvent("Hub_SetAsDefault_Card_Clicked", new String[]{"type", "Succeed"});
        }
      }
    }
  }

  private static String typeName(int type) {
    // Any mode not listed maps to an empty label.
    if (type == SetAsHomeSource.SetDefaultMode.SETTINGS_WITH_FALLBACK) {
      return "SettingsThenResolver";
    } else if (type == SetAsHomeSource.SetDefaultMode.SETTINGS_SCREEN) {
      return "SettingsOnly";
    } else if (type == SetAsHomeSource.SetDefaultMode.CLEAR_DEFAULT) {
      // This may run resolveWizardType if no guide has cached a type yet.
      return ResolverGuideView.getWizardTypeString();
    }
    return "";
  }

  // Logs each event at most once until reset
  private static void logOnce(String event, String... params) {
    // A repeated name is dropped even when its parameters differ from the first call.
    if (loggedEvents.contains(event)) {
      new StringBuilder("Duplicated event log: ").append(event).append(", param: ")
          .append(Arrays.toString(params));
    } else {
      loggedEvents.add(event);
      Analytics.logEvent(event, true, params);
    }
  }
}
