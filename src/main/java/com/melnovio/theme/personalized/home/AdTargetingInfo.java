/*
 * Targeting data of an ad request: child-directed tagging, birthday, gender, keywords, location
 * and a testing flag.
 */
package com.melnovio.theme.personalized.home;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface AdTargetingInfo {
    int getTagForChild();

    Date getBirthday();

    int getGender();

    Set<String> getKeywords();

    Location getLocation();

    boolean isChildDirected();

    boolean isTesting();
}
