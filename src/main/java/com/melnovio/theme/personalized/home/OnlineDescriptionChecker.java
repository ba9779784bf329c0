/*
 * Reports whether the Themes/OnlineDescriptions config entry for a package has descriptionDefined
 * or descriptionOnline set.
 */
package com.melnovio.theme.personalized.home;

public final class OnlineDescriptionChecker {
    public static boolean hasOnlineDescription(String packageName) {
        ThemeItem find = ThemeItem.find(packageName, ConfigReader2.getConfig("Themes", "OnlineDescriptions"));
        return find.descriptionDefined || find.descriptionOnline;
    }
}
