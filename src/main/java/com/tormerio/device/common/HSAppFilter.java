/*
 * Decides whether an app is excluded by combining bit flags, package-name sets, regex patterns and
 * Condition2 objects, and crosses processes as a Parcelable. The builder methods set flag bits and
 * return this for chaining. isExcluded tests rules in a fixed order and returns at the first that
 * applies: protected system packages, exclude rules, the keep-all bit, keep rules, and finally
 * excluded by default. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.tormerio.device.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnovio.theme.personalized.home.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class HSAppFilter implements Parcelable {

    /**
     * Class initialization reads AppContext, so the app context must be available before
     * HSAppFilter is first used; the list is static and mutable, so changes affect every filter in
     * the process.
     */
    public static final List<String> systemPackages = new ArrayList<>(Arrays.asList(
            AppContext.getAppContext().getPackageName(),
            "android",
            "system",
            "com.android.smspush",
            "com.android.phone",
            "com.google.android.gms",
            "com.google.android.gsf"
    ));

    /**
     * These collections are private and filled only by the Parcel constructor; the excluded ones
     * feed the exclude phase and the kept ones the keep phase.
     */
    private final Set<String> excludedPackages = new HashSet<>();
    private final Set<String> keptPackages = new HashSet<>();
    private final List<String> excludedPatterns = new ArrayList<>();
    private final List<String> keptPatterns = new ArrayList<>();
    private final List<Condition2> excludedConditions = new ArrayList<>();
    private final List<Condition2> keptConditions = new ArrayList<>();

    /**
     * Even bits 0 to 12 enable exclude tests and odd bits 1 to 13 the matching keep tests, in the
     * order unlaunchable, system, launcher, input, alarm, music player, recent; bit 28 excludes
     * every unprotected app, bit 29 keeps every app that passed the exclude phase, and bit 30
     * lifts the systemPackages protection.
     */
    public int flags = 0;

    public HSAppFilter() {
    }

    public static final Creator<HSAppFilter> CREATOR = new Creator<HSAppFilter>() {
        @Override
        public HSAppFilter createFromParcel(final Parcel in) {
            return new HSAppFilter(in);
        }

        @Override
        public HSAppFilter[] newArray(final int size) {
            return new HSAppFilter[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; package lists are rebuilt into
     * sets, so duplicates collapse.
     */
    public HSAppFilter(final Parcel in) {
        final List<String> excludes = new ArrayList<>();
        in.readStringList(excludes);
        excludedPackages.addAll(excludes);

        final List<String> keeps = new ArrayList<>();
        in.readStringList(keeps);
        keptPackages.addAll(keeps);

        in.readStringList(excludedPatterns);
        in.readStringList(keptPatterns);
        in.readList(excludedConditions, Condition2.class.getClassLoader());
        in.readList(keptConditions, Condition2.class.getClassLoader());

        flags = in.readInt();
    }

    public final HSAppFilter excludeUnlaunchable() {
        // Sets bit 1, which isExcluded checks in the keep phase: with this bit alone an
        // unlaunchable app returns false and a launchable one falls through to true.
        flags = flags | 1 << 1;
        return this;
    }

    public final HSAppFilter excludeSystemApps() {
        flags = flags | 1 << 3;
        return this;
    }

    public final HSAppFilter keepDefaultPackages() {
        // Sets bit 30, which skips the early not-excluded result for systemPackages in isExcluded.
        flags = flags | 1 << 30;
        return this;
    }

    /**
     * A null app returns false. With only excludeSystemApps (flags 8), a system app outside
     * systemPackages passes every exclude test and returns false at bit 3, while a non-system app
     * matching no keep rule reaches the final true.
     */
    public final boolean isExcluded(final AppDetails app) {
        if (app == null) {
            return false;
        }

        if ((flags & (1 << 30)) == 0 && systemPackages.contains(app.getPackageName())) {
            return false;
        }

        if ((flags & (1 << 28)) != 0) {
            return true;
        }

        if ((flags & 0x1) != 0 && !app.isLaunchable()) {
            return true;
        }
        if ((flags & (0x1 << 2)) != 0 && app.isSysApp()) {
            return true;
        }
        if ((flags & (0x1 << 4)) != 0 && app.isLauncherApp()) {
            return true;
        }
        if ((flags & (0x1 << 6)) != 0 && app.isInputApp()) {
            return true;
        }
        if ((flags & (0x1 << 8)) != 0 && app.isAlarmApp()) {
            return true;
        }
        if ((flags & (0x1 << 10)) != 0 && app.isMusicPlayer()) {
            return true;
        }
        if ((flags & (0x1 << 12)) != 0 && app.isRecentApp()) {
            return true;
        }

        if (!excludedPackages.isEmpty() && excludedPackages.contains(app.getPackageName())) {
            return true;
        }
        for (final String pattern : excludedPatterns) {
            // Each pattern is compiled on every call and must match the whole package name; an
            // invalid pattern throws PatternSyntaxException here.
            if (Pattern.compile(pattern).matcher(app.getPackageName()).matches()) {
                return true;
            }
        }
        for (final Condition2 condition : excludedConditions) {
            // Conditions take no app argument, so they judge by their own state rather than by the
            // app under test.
            if (condition.matches2()) {
                return true;
            }
        }

        // Reached only if no exclude rule fired; bit 29 then keeps the app whatever the keep rules
        // say.
        if ((flags & (1 << 29)) != 0) {
            return false;
        }

        if ((flags & (0x1 << 1)) != 0 && !app.isLaunchable()) {
            return false;
        }
        if ((flags & (0x1 << 3)) != 0 && app.isSysApp()) {
            return false;
        }
        if ((flags & (0x1 << 5)) != 0 && app.isLauncherApp()) {
            return false;
        }
        if ((flags & (0x1 << 7)) != 0 && app.isInputApp()) {
            return false;
        }
        if ((flags & (0x1 << 9)) != 0 && app.isAlarmApp()) {
            return false;
        }
        if ((flags & (0x1 << 11)) != 0 && app.isMusicPlayer()) {
            return false;
        }
        if ((flags & (0x1 << 13)) != 0 && app.isRecentApp()) {
            return false;
        }

        if (!keptPackages.isEmpty() && keptPackages.contains(app.getPackageName())) {
            return false;
        }
        for (final String pattern : keptPatterns) {
            if (Pattern.compile(pattern).matcher(app.getPackageName()).matches()) {
                return false;
            }
        }
        for (final Condition2 condition : keptConditions) {
            if (condition.matches2()) {
                return false;
            }
        }

        // An app that matches no keep rule is excluded.
        return true;
    }

    public interface AppDetails {
        String getPackageName();

        boolean isLaunchable();

        boolean isSysApp();

        boolean isLauncherApp();

        boolean isInputApp();

        boolean isAlarmApp();

        boolean isMusicPlayer();

        boolean isRecentApp();
    }

    /**
     * Serializable so the condition lists can be written with Parcel.writeList.
     */
    public interface Condition2 extends Serializable {
        boolean matches2();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Sets are copied into lists because Parcel writes lists, so their order follows HashSet
        // iteration; the flags parameter shadows the field, hence this.flags below.
        dest.writeStringList(new ArrayList<>(excludedPackages));
        dest.writeStringList(new ArrayList<>(keptPackages));
        dest.writeStringList(excludedPatterns);
        dest.writeStringList(keptPatterns);
        dest.writeList(excludedConditions);
        dest.writeList(keptConditions);
        dest.writeInt(this.flags);
    }
}
