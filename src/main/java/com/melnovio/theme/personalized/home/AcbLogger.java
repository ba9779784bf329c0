/*
 * Static logging helper over Android's Log. Every method except log is gated on the private
 * logEnabled flag, while log is gated on DebugChecker instead. assertWithMessage logs an error
 * line and a stack dump, then throws only on debuggable builds with assertEnabled set.
 * logWithStack and logWithCaller find their caller by reading the frames of a fresh Throwable.
 * lastFileName carries state between stack dumps, so consecutive dumps from the same file show
 * blanks instead of repeating the name.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class AcbLogger {

    /**
     * When false, assertWithMessage only logs and never throws, even on a debuggable build.
     */
    public static boolean assertEnabled = true;
    /**
     * Read by TextEncoder.encryptIfEnabled to decide whether text goes through a cipher before
     * being returned.
     */
    public static boolean encryptEnabled = false;
    public static String logTag = "AcbLog";

    private static boolean logEnabled = true;

    /**
     * File name of the first frame printed by the latest logWithStack call, compared
     * case-insensitively on the next call.
     */
    private static String lastFileName = "";

    /**
     * Logging happens before the throw, so the message and stack reach logcat even when the
     * AssertionError ends the call.
     */
    public static void assertWithMessage(Context context, String desc) {
        printLog(Log.ERROR, null, "LibAutoPilot assertDesc:" + desc);
        logWithStack("assertDesc:" + desc);
        if (AppStateUtils.isDebuggable(context) && assertEnabled) {
            throw new AssertionError(desc);
        }
    }

    private static void logWithStack(String msg) {
        if (!logEnabled) {
            return;
        }
        try {
            StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
            // Index 0 is logWithStack itself, so index 1 is the method that called it, here
            // assertWithMessage.
            StackTraceElement stackTraceElement = stackTraceElements[1];
            String fileName = stackTraceElement.getFileName();
            // A file repeated from the previous dump is replaced by blanks of the same length,
            // e.g. "Foo.java" becomes eight spaces.
            if (!TextUtils.isEmpty(fileName) && fileName.equalsIgnoreCase(lastFileName)) {
                fileName = indent(lastFileName.length());
            } else {
                lastFileName = fileName;
            }
            Log.d(logTag, msg + " " + String.format("--%s[%s]%s[%s]", fileName, stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), msg));
            // Frames from index 2 onward are indented by the length of lastFileName plus three, so
            // they line up under the first line's "--" prefix.
            for (int i = 2; i < stackTraceElements.length; i++) {
                StackTraceElement stackTrace = stackTraceElements[i];
                String fileAndLine = indent((lastFileName + "-- ").length()) + stackTrace.getFileName();
                Log.d(logTag, msg + " " + String.format("%s[%s]%s", fileAndLine, stackTrace.getMethodName(), stackTrace.getLineNumber()));
            }
            // The reported length leaves out frame 0, which is logWithStack's own frame.
            Log.d(logTag, msg + " " + String.format("-- stack end!!--length:[%s]", stackTraceElements.length - 1));
        } catch (Exception e) {
            // Any failure while reading frames falls back to logging the bare message.
            Log.d(logTag, String.format("--[%s]", msg));
        }
    }

    public static void logWithCaller(String msg) {
        if (!logEnabled) {
            return;
        }
        try {
            final StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
            String fileName = stackTraceElement.getFileName();
            // A message with newlines is printed between two dashed rule lines tagged with the
            // caller, each piece indented four spaces. An empty message splits into one piece and
            // takes the single-line branch.
            String[] separated = msg.split("\\n");
            if (separated.length == 1) {
                Log.d(logTag, String.format("%s[%s]%s[%s]", fileName, stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), msg));
            } else if (separated.length > 1) {
                String space = "-----------------------------------------------------------------------------------------";
                Log.d(logTag, String.format("%s[%s]%s[%s]", fileName, stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), space));
                for (String item : separated) {
                    Log.d(logTag, String.format("    %s", item));
                }
                Log.d(logTag, String.format("%s[%s]%s[%s]", fileName, stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), space));
            }
        } catch (Exception e) {
            Log.d(logTag, String.format("--[%s]", msg));
        }
    }

    public static void logDebugWithTag(String tag, String msg) {
        printLog(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String msg) {
        printLog(Log.DEBUG, null, msg);
    }

    public static void logError(String msg) {
        printLog(Log.ERROR, null, msg);
    }

    private static void printLog(int priority, String tag, String msg) {
        if (logEnabled) {
            Log.println(priority, tag, msg);
        }
    }

    /**
     * Builds a string of num spaces; zero or a negative count gives an empty string.
     */
    private static String indent(int num) {
        StringBuilder blank = new StringBuilder();
        for (int i = 0; i < num; i++) {
            blank.append(" ");
        }
        return blank.toString();
    }

    /** Writes msg at level under "AcbService", only while the app is debuggable. */
    public static void log(Context context, int level, String msg) {
        // Gated on DebugChecker rather than logEnabled, so turning logEnabled off does not silence
        // this method.
        if (DebugChecker.isDebuggable(context)) {
            String tag = null;
            if (TextUtils.isEmpty(tag)) {
                tag = "AcbService";
            } else {
                tag = "AcbService-" + tag;
            }
            Log.println(level, tag, msg);
        }
    }
}
