package com.melnovio.theme.personalized.home;

/**
 * Empty abstract class parameterised by a Result type; it declares no members.
 */
public abstract class ResultHolder<R extends Result> {
}
