/*
 * Cuts a stack trace longer than 1024 frames to exactly 1024 by keeping its first and last frames
 * and dropping the middle.
 */
package com.melnovio.theme.personalized.home;

final class HeadTailStackTraceTrimmer implements StackTraceTrimmer {
    private final int maxFrames;

    public HeadTailStackTraceTrimmer() {
        this.maxFrames = 1024;
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        StackTraceElement[] trimmedStackTrace = stackTrace;
        if (stackTrace.length > this.maxFrames) {
            // The head takes any remainder of an odd limit; for 1024 the split is 512 and 512.
            // Example: 2000 frames keep indices 0–511 and 1488–1999.
            int tailFrams = this.maxFrames / 2;
            int headFrames = this.maxFrames - tailFrams;
            trimmedStackTrace = new StackTraceElement[this.maxFrames];
            System.arraycopy(stackTrace, 0, trimmedStackTrace, 0, headFrames);
            System.arraycopy(stackTrace, stackTrace.length - tailFrams, trimmedStackTrace, headFrames, tailFrams);
        }
        return trimmedStackTrace;
    }
}
