package com.melnovio.theme.personalized.home;

/** App update events, as ComponentUid$1 applies them to the loaded items of the event's package. */
public final class ComponentFilter {

    private ComponentFilter() {
    }

    /** One app's update: its package, its user and the kind (0 changes nothing; 2 also clears the items' flag 4). */
    public static final class AppUpdateEvent {
        public int type;
        public String packageName;
        public AppEntry2 user;
    }
}
