/*
 * Declares one method, refresh, that implementers run when asked.
 */
package com.melnovio.theme.personalized.home;

public interface Refreshable {
	void refresh();
}
