/*
 * Shortens stack traces longer than 1024 frames. It first tries a chain of trimmers in order, then
 * forces the result under the limit with a head-and-tail cut. Traces of 1024 frames or fewer are
 * returned as passed in.
 */
package com.melnovio.theme.personalized.home;

final class CompositeStackTraceTrimmer implements StackTraceTrimmer {
    private final int maxDepth;
    private final StackTraceTrimmer[] trimmers;
    private final HeadTailStackTraceTrimmer headTailTrimmer;

    public CompositeStackTraceTrimmer(StackTraceTrimmer... trimmers) {
        this.maxDepth = 1024;
        this.trimmers = trimmers;
        this.headTailTrimmer = new HeadTailStackTraceTrimmer();
    }

    // Tries each trimmer on the original trace until one is short enough, then falls back to head/tail trimming.
    @Override
    public final StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        StackTraceElement[] trimmed = stackTrace;
        if (stackTrace.length > this.maxDepth) {
            trimmed = stackTrace;
            // Each trimmer receives the untrimmed trace, not the previous trimmer's result. The
            // check runs before each call, so a later trimmer runs only while the latest result
            // still exceeds 1024 frames.
            for (StackTraceTrimmer trimmer : this.trimmers) {
                if (trimmed.length <= this.maxDepth) {
                    return trimmed;
                }
                trimmed = trimmer.trim(stackTrace);
            }
            // Example: with no trimmers, a 3000-frame trace comes back as its first 512 and last
            // 512 frames.
            if (trimmed.length > this.maxDepth) {
                trimmed = this.headTailTrimmer.trim(trimmed);
            }
        }
        return trimmed;
    }
}
