package com.melnovio.theme.personalized.home;

/**
 * Represents an operation that accepts a single input argument and does not return any result.
 */
public interface ValueReceiver<T> {

  /**
   * Performs this operation on the given argument.
   */
  void accept(T t);
}
