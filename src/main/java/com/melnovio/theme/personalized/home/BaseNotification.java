/*
 * Serializable notification base holding title, expanded text and timestamp; each subclass
 * supplies the package name.
 */
package com.melnovio.theme.personalized.home;

import java.io.Serializable;

public abstract class BaseNotification implements Serializable {
    public String title;
    public String bigText;
    public long timestamp;

    abstract String getPackageName();
}
