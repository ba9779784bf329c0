/*
 * Supplies a string on demand to any code that holds an implementation.
 */
package com.melnovio.theme.personalized.home;

public interface TextSource
{

    public abstract String getText();
}
