/*
 * Two-button dialog whose texts, button labels, top image and click listeners come from a
 * DialogConfig. A missing title, description or negative label falls back to the base dialog's. An
 * optional EventBundle adds analytics: its show sequences are logged when the dialog is bound to
 * its window manager, and its click sequences are logged when the positive button is pressed.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class TipDialog extends TwoButtonDialog {

    private DialogConfig config;

    private EventBundle events;

    public TipDialog(Context context, Object[] args) {
        super(context);
        config = (DialogConfig) args[0];
        events = (EventBundle) args[1];
        // config and events are set before onInitialize, so the overridden getters find them if it
        // calls them.
        onInitialize(context);
    }

    @Override
    protected final CharSequence getDialogTitle() {
        return config.title != null ? config.title : super.getDialogTitle();
    }

    @Override
    protected final CharSequence getDialogDesc() {
        return config.desc != null ? config.desc : super.getDialogDesc();
    }

    @Override
    protected final int getNegativeButtonStringId() {
        // A zero or negative id falls back to the base label, while the positive id has no
        // fallback.
        return config.negativeButtonId > 0 ? config.negativeButtonId : super.getNegativeButtonStringId();
    }

    @Override
    protected final int getPositiveButtonStringId() {
        return config.positiveButtonId;
    }

    @Override
    protected final void onPositiveClick(View v) {
        if (config.positiveListener != null) {
            config.positiveListener.onClick(v);
        }
        if (events != null) {
            for (List<String> seq : events.onClickEvents) {
                EventBundle.sendEvents(seq);
            }
        }
        // The config listener and the click events run before the base handling.
        super.onPositiveClick(v);
    }

    @Override
    protected final void onNegativeClick(View v) {
        if (config.negativeListener != null) {
            config.negativeListener.onClick(v);
        }
        super.onNegativeClick(v);
    }

    @Override
    public final void bindDialog(OverlayWindowManager container) {
        super.bindDialog(container);
        if (events != null) {
            for (List<String> seq : events.onShowEvents) {
                EventBundle.sendEvents(seq);
            }
        }
    }

    @Override
    protected final Drawable getTopImageDrawable() {
        return config.topImage;
    }


    public static final class EventBundle {

        List<List<String>> onShowEvents = new ArrayList<>(1);

        List<List<String>> onClickEvents = new ArrayList<>(1);

        static void sendEvents(List<String> seq) {
            // The first element is the event name and the rest are passed as its parameters. The
            // list ["Shown", "Type", "Hide"] logs Shown with Type and Hide, a one-element list
            // logs just the name, and an empty list throws at seq.get(0).
            final int nSize = seq.size();
            if (nSize > 1) {
                String[] eventNames = new String[nSize - 1];
                seq.subList(1, nSize).toArray(eventNames);
                Analytics.logEvent(seq.get(0), eventNames);
            } else {
                Analytics.logEvent(seq.get(0));
            }
        }

    }

    public static final class DialogConfig {
        CharSequence title;
        CharSequence desc;
        int positiveButtonId;
        int negativeButtonId;
        View.OnClickListener positiveListener;
        View.OnClickListener negativeListener;
        Drawable topImage;

        private DialogConfig() {}
    }

}
