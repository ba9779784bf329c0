/*
 * Conversation group for SMS messages, type 1, keyed by the first message's title. The first
 * SmsMessage sets title and time and starts an asynchronous contact lookup by that title. When the
 * lookup finishes, userIcon is replaced and NOTIFY_CHANGE_SMS_USER_ICON is posted so views can
 * redraw. Later messages join only if their title matches; others are dropped.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.ArrayList;

public final class SmsMessageGroup extends MessageGroup {
    SmsMessageGroup() {
        this.type = 1;
        this.messages = new ArrayList();
    }

    final void addMessage(Object message) {
        if (message instanceof SmsMessage) {
            SmsMessage normalSms = (SmsMessage) message;
            if (this.messages.isEmpty()) {
                this.title = normalSms.title;
                this.lastTime = normalSms.timestamp;
                this.messages.add(normalSms);
                // Copied into a final local so the anonymous task looks up the title as it was
                // when the lookup started.
                final String title = this.title;
                new ContactLoadTask() {
                    protected final void onPostExecute(ContactInfo c) {
                        StringBuilder append = new StringBuilder(" onPostExecute c == ").append(c == null ? "null" : c.name);
                        // This can run after later messages were added. If c is null, userIcon
                        // becomes null.
                        userIcon = c;
                        EventBus.postNotification("NOTIFY_CHANGE_SMS_USER_ICON");
                    }

                    protected final void onCancelled() {
                    }
                }.execute(new String[]{title});
                return;
            } else if (TextUtils.equals(normalSms.title, this.title)) {
                this.messages.add(normalSms);
                this.lastTime = normalSms.timestamp;
                return;
            } else {
                return;
            }
        }
        // Anything that is not an SmsMessage, null included, ends here.
        throw new RuntimeException("cast type error");
    }
}
