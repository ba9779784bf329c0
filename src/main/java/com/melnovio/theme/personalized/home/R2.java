package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class R2 {

    public static final class id {
        public static final int edit_text = R.id.edit_text;
        public static final int send_tag_btn = R.id.send_tag_btn;
        public static final int spam_cancel_btn = R.id.spam_cancel_btn;
    }

    public static final class layout {
        public static final int acb_phone_call_alert_mark_as_spam = R.layout.acb_phone_call_alert_mark_as_spam;
    }

    public static final class string {
        public static final int acb_phone_mark_as_spam_empty_toast = R.string.acb_phone_mark_as_spam_empty_toast;
    }
}
