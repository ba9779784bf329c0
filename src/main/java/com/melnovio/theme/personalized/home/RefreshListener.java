/*
 * Callback with one method, refresh, taking no arguments.
 */
package com.melnovio.theme.personalized.home;

public interface RefreshListener {

    void refresh();
}
