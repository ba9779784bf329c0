/*
 * Rethrows any throwable on the main thread, wrapped in a WrappedException.
 */
package com.melnovio.theme.personalized.home;

public final class ErrorReporter {

    static void reportError(Throwable throwable) {
        ThreadUtils.throwOnMainThread(new WrappedException(throwable));
    }
}
