/*
 * Stateless singleton function that ignores its input and returns DefaultAdRenderer.createResult()
 * each time it is applied.
 */
package com.melnovio.theme.personalized.home;

final class ResultFunction implements FutureFunction {
    static final FutureFunction INSTANCE = new ResultFunction();

    private ResultFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return DefaultAdRenderer.createResult();
    }
}
