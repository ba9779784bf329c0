/*
 * Callback with no arguments or result, run through execute.
 */
package com.melnovio.theme.personalized.home;

public interface ActionCallback2 {

    void execute();
}
