/*
 * Static logging helpers over android.util.Log. log tags each message with the calling file,
 * method and line, while debug, warn and error pass straight to Log.println. All output is gated
 * by the private enabled flag.
 */
package com.melnovio.theme.personalized.home;

import android.util.Log;

public final class Logger3 {
    public static boolean debugEnabled = true;
    public static boolean verboseEnabled = true;
    private static boolean enabled = true;
    public static String tag = "AcbLog";
    private static String prefix = "";

    public static void log(String msg) {
        if (enabled) {
            try {
                // caller of this method
                StackTraceElement l = (new Throwable()).getStackTrace()[1];
                String sClassName = l.getFileName();
                // Splitting on newlines decides the layout: one block gives one line and several
                // give a framed section. A message made only of newlines splits to zero blocks and
                // logs nothing.
                String[] blocks = msg.split("\\n");
                if (blocks.length == 1) {
                    Log.d(tag, String.format("%s" + "[%s]" + "%s" + "[%s]", sClassName, l.getMethodName(),
                            l.getLineNumber(), msg));
                } else if (blocks.length > 1) {
                    // A multi-line message is wrapped between two dash lines that carry the
                    // caller's position, with each block indented by four spaces.
                    Log.d(tag, String.format("%s[%s]%s[%s]", sClassName, l.getMethodName(), l.getLineNumber(),
                            "-----------------------------------------------------------------------------------------"));
                    for (String block : blocks) {
                        Log.d(tag, String.format("    %s", block));
                    }
                    Log.d(tag, String.format("%s[%s]%s[%s]", sClassName, l.getMethodName(), l.getLineNumber(),
                            "-----------------------------------------------------------------------------------------"));
                }
            } catch (Exception e) {
                // Any failure falls back to the bare message; for example, a null msg fails at
                // split and is logged as --[null].
                Log.d(tag, String.format("--[%s]", msg));
            }
        }
    }

    public static void debug(String tag, String msg) {
        printLog(Log.DEBUG, tag, msg);
    }

    public static void warn(String tag, String msg) {
        printLog(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        printLog(Log.ERROR, tag, msg);
    }

    public static void debug(String msg) {
        printLog(Log.DEBUG, null, msg);
    }

    public static void error(String msg) {
        printLog(Log.ERROR, null, msg);
    }

    /**
     * The tag parameter hides the static tag field, so the one-argument debug and error pass a
     * null tag rather than AcbLog.
     */
    private static void printLog(int level, String tag, String msg) {
        if (enabled) {
            Log.println(level, tag, msg);
        }
    }
}
