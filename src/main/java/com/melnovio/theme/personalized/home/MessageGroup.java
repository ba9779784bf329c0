/*
 * Base for a conversation of notifications that share one title. Equality and hash depend only on
 * title, so groups of different types with the same title count as equal in sets and maps.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.ArrayList;

public abstract class MessageGroup {
    public boolean expanded;
    public ArrayList<BaseNotification> messages;
    public String title;
    public int type;
    public ContactInfo userIcon;
    long lastTime;

    abstract void addMessage(Object message);

    public int hashCode() {
        // A null title hashes to -1; equals also treats two null titles as equal through
        // TextUtils.equals.
        return this.title == null ? -1 : this.title.hashCode();
    }

    public boolean equals(Object object) {
        if (object instanceof MessageGroup) {
            return TextUtils.equals(this.title, ((MessageGroup) object).title);
        }
        return false;
    }
}
