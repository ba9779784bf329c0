/*
 * Final event payload passed to listeners; its state comes from BaseEvent.
 */
package com.melnovio.theme.personalized.home;

public final class Event extends BaseEvent<Event> {
	public Event() {
		super();
	}

}
