/*
 * Empty generic interface with input and output type parameters; it declares no methods.
 */
package com.melnovio.theme.personalized.home;

public interface Mapping<I, O> {
}
