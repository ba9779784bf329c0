package com.melnovio.theme.personalized.home;

/**
 * The type of the unused second argument of EventDispatcher3.dispatch; callers pass null.
 */
public final class ReservedStub {
    private ReservedStub() {
    }
}
