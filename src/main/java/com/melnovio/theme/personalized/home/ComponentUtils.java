package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.text.TextUtils;

/**
 * Utility methods for the ComponentName class.
 */
public final class ComponentUtils {
  /**
   * Returns whether or not two components match, taking into consideration wildcard matching.
   * Either flatComponent can have "*" as their class name in
   * order to indicate that any component with that package name should match.
   *
   * However, the equality check is commutative.
   *
   * If {@param flatComponent1} or {@param flatComponent2} is null then this is false.
   */
  public static boolean componentMatches(ComponentName flatComponent1,
                                         ComponentName flatComponent2) {
    // A null on either side never matches, even when the other side is a wildcard.
    if (flatComponent1 != null && flatComponent2 != null) {
      if (flatComponent2.getClassName().equals("*")
          || flatComponent1.getClassName().equals("*")) {
        return flatComponent2.getPackageName().equals(flatComponent1.getPackageName());
      }
      return flatComponent1.equals(flatComponent2);
    } else {
      return false;
    }
  }

  /**
   * Given a package and a resource, return a new ComponentName.
   */
  public static ComponentName buildComponentName(String packageName, String resourceName) {
    ComponentName flatComponentName;
    // Null or empty resource names become the wildcard class "*", matching any class in the
    // package.
    if (TextUtils.isEmpty(resourceName)) {
      flatComponentName = new ComponentName(packageName, "*");
    } else {
      // A leading dot is relative to the package: "com.a" with ".Main" gives "com.a.Main".
      if (resourceName.startsWith(".")) {
        resourceName = packageName + resourceName;
      }
      flatComponentName = new ComponentName(packageName, resourceName);
    }
    return flatComponentName;
  }

  /**
   * Returns the ComponentName given a flattened ComponentName string.
   * This takes care of weird component names like "a/a.a.a.b" and "a/.a".
   */
  public static ComponentName parseComponentName(String flatComponentName) {
    ComponentName flatComponent;
    int slashPos = flatComponentName.indexOf('/');
    // With no slash, the whole string is the package, with a wildcard class.
    if (slashPos < 0) {
      flatComponent = buildComponentName(flatComponentName, "*");
    } else if (slashPos + 1 >= flatComponentName.length()) {
      // A trailing slash, as in "a/", also gives package "a" with a wildcard class.
      flatComponent = buildComponentName(flatComponentName.substring(0, slashPos), "*");
    } else {
      String appPackage = flatComponentName.substring(0, slashPos);
      String activityName = flatComponentName.substring(slashPos + 1);

      // "a/.b" expands here to class "a.b"; other class names pass through unchanged.
      if (activityName.length() > 0 && activityName.charAt(0) == '.') {
        activityName = appPackage + activityName;
      }
      flatComponent = buildComponentName(appPackage, activityName);
    }
    return flatComponent;
  }
}
