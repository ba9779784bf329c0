/*
 * Identifies the vendor ROM by running getprop for a vendor-specific property; a non-empty value
 * records romName and romVersion. isRom is the general entry point: once any check has succeeded
 * it compares with the recorded romName, otherwise it runs the check that matches its argument.
 * Each check has a flag that remembers an empty lookup, so later calls skip the getprop process
 * and return false at once.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class RomDetector {
    private static boolean smartisanChecked;
    private static boolean miuiChecked;
    private static boolean emuiChecked;
    private static boolean oppoChecked;
    private static boolean vivoChecked;
    public static String romName;
    public static String romVersion;
    public static boolean romDetected;

    /**
     * Example: after isEmui() has found a value, romName is "EMUI", so isRom("EMUI") is true and
     * isRom("MIUI") is false without running getprop. Names not in the switch give false.
     */
    public static boolean isRom(final String s) {
        boolean b = false;
        if (RomDetector.romName != null) {
            b = RomDetector.romName.equals(s);
        }
        else {
            switch (s) {
                case "MIUI": {
                    b = isMiui();
                    break;
                }
                case "EMUI": {
                    b = isEmui();
                    break;
                }
                case "OPPO": {
                    b = isOppo();
                    break;
                }
                case "VIVO": {
                    b = isVivo();
                    break;
                }
                case "SMARTISAN": {
                    b = isSmartisan();
                    break;
                }
                // FLYME is answered by the Smartisan property check
                case "FLYME": {
                    b = isSmartisan();
                    break;
                }
            }
        }
        return b;
    }

    /**
     * A found value does not set miuiChecked, so a later call runs getprop again. An empty or null
     * value sets the flag, and every later call returns false without a lookup.
     */
    public static boolean isMiui() {
        boolean b = false;
        if (!RomDetector.miuiChecked) {
            final String systemProperty = getSystemProperty("ro.miui.ui.version.name");
            if (TextUtils.isEmpty(systemProperty)) {
                RomDetector.miuiChecked = true;
            }
            else {
                RomDetector.romName = "MIUI";
                RomDetector.romVersion = systemProperty;
                b = true;
            }
        }
        return b;
    }

    /**
     * Same caching as isMiui: only an empty lookup is remembered.
     */
    public static boolean isEmui() {
        boolean b = false;
        if (!RomDetector.emuiChecked) {
            final String systemProperty = getSystemProperty("ro.build.version.emui");
            if (TextUtils.isEmpty(systemProperty)) {
                RomDetector.emuiChecked = true;
            }
            else {
                RomDetector.romName = "EMUI";
                RomDetector.romVersion = systemProperty;
                b = true;
            }
        }
        return b;
    }

    /**
     * Same caching as isMiui: only an empty lookup is remembered.
     */
    public static boolean isOppo() {
        boolean b = false;
        if (!RomDetector.oppoChecked) {
            final String systemProperty = getSystemProperty("ro.build.version.opporom");
            if (TextUtils.isEmpty(systemProperty)) {
                RomDetector.oppoChecked = true;
            }
            else {
                RomDetector.romName = "OPPO";
                RomDetector.romVersion = systemProperty;
                b = true;
            }
        }
        return b;
    }

    /**
     * Same caching as isMiui: only an empty lookup is remembered.
     */
    public static boolean isVivo() {
        boolean b = false;
        if (!RomDetector.vivoChecked) {
            final String systemProperty = getSystemProperty("ro.vivo.os.version");
            if (TextUtils.isEmpty(systemProperty)) {
                RomDetector.vivoChecked = true;
            }
            else {
                RomDetector.romName = "VIVO";
                RomDetector.romVersion = systemProperty;
                b = true;
            }
        }
        return b;
    }

    /**
     * Same caching as isMiui; isRom also routes "FLYME" here.
     */
    public static boolean isSmartisan() {
        boolean b = false;
        if (!RomDetector.smartisanChecked) {
            final String systemProperty = getSystemProperty("ro.smartisan.version");
            if (TextUtils.isEmpty(systemProperty)) {
                RomDetector.smartisanChecked = true;
            }
            else {
                RomDetector.romName = "SMARTISAN";
                RomDetector.romVersion = systemProperty;
                b = true;
            }
        }
        return b;
    }

    /**
     * Starts a getprop process and returns the first line of its standard output. Returns null
     * when the process cannot be started or prints nothing. The reader is closed in the try, again
     * in finally, and once more if an exception escapes.
     */
    private static String getSystemProperty(final String s) {
        String line = null;
        BufferedReader bufferedReader = null;
        try {
            try {
                final Process exec = Runtime.getRuntime().exec("getprop " + s);
                bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
                line = bufferedReader.readLine();
                bufferedReader.close();
            }
            finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    }
                    catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                }
            }
        }
        catch (Exception readError) {
            new StringBuilder("Unable to read prop ").append(s).append(", exception msg = ").append(readError.getMessage());

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (Exception closeError) {
                    ErrorLogger.log(closeError);
                }
            }
        }
        return line;
    }
}
