package com.melnovio.theme.personalized.home;

/**
 * The settings of the notification ad (AdManager): its placement and the text and icon of the
 * notification that carries it. Built from its Builder, whose fields the caller sets.
 */
public final class NotificationAdConfig {
    public final String placement;
    public final String title;
    public final int iconRes;
    public final long installTime;
    public final boolean showNotification;
    public final String message;

    public NotificationAdConfig(Builder builder) {
        this.placement = builder.placement;
        this.title = builder.title;
        this.iconRes = builder.iconRes;
        this.installTime = builder.installTime;
        this.showNotification = builder.showNotification;
        this.message = builder.message;
    }

    public static final class Builder {
        public String placement;
        public String title;
        public int iconRes;
        public long installTime;
        public boolean showNotification;
        public String message;
    }
}
