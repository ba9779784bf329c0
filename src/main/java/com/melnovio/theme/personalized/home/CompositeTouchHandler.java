/*
 * Sends each touch event to several child TouchHandlers and merges their answers. A down event, or
 * the first event after reset, rebuilds the candidate list from every child and resets each one. A
 * child that answers 42 wins: the list is emptied and 42 returned, so no child sees further events
 * until the next rebuild. Children that answer 0 or less drop out, and the rest are sorted highest
 * priority first for the next event.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CompositeTouchHandler extends TouchHandler {

    private List<TouchHandler> handlers;
    private boolean needsReset = false;
    private List<PrioritizedHandler> entries = new ArrayList<>(2);

    public CompositeTouchHandler(Activity activity, Listener listener, TouchHandler... handlers) {
        super(activity, listener);
        this.handlers = Arrays.asList(handlers);
        Iterator<TouchHandler> it = this.handlers.iterator();
        while (it.hasNext()) {
            TouchHandler handler = it.next();
            // Every child reports to the composite's listener, so an action from any child reaches
            // one place.
            handler.setListener(listener);
        }
    }

    @Override
    public final int onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || needsReset) {
            entries.clear();
            Iterator<TouchHandler> it = handlers.iterator();
            while (it.hasNext()) {
                TouchHandler handler = it.next();
                handler.reset();
                entries.add(new PrioritizedHandler(handler));
            }
            needsReset = false;
        }
        List<PrioritizedHandler> remove = new ArrayList<>();
        // 8 is returned when no child reaches 23, including when the list is empty.
        int result = 8;
        Iterator<PrioritizedHandler> entry = entries.iterator();
        while (entry.hasNext()) {
            PrioritizedHandler prioritizedHandler = entry.next();
            int priority = prioritizedHandler.handler.onTouch(event);
            prioritizedHandler.priority = priority;
            // Children later in the list do not see this event once one wins.
            if (priority >= 42) {
                entries.clear();
                return 42;
            } else if (priority >= 23) {
                result = 23;
            }
            if (priority <= 0) {
                remove.add(prioritizedHandler);
            }
        }
        entries.removeAll(remove);
        // Sorted so the child that last reported the highest priority is asked first next time.
        Collections.sort(entries);

        return result;
    }

    @Override
    public final void reset() {
        needsReset = true;
    }

    static final class PrioritizedHandler implements Comparable {

        TouchHandler handler;
        int priority;

        PrioritizedHandler(TouchHandler handler) {
            this.handler = handler;
            this.priority = 8;
        }

        @Override
        public final int compareTo(Object o) {
            if (o instanceof PrioritizedHandler) {
                // Reversed subtraction sorts in descending order. With this entry at 23 and the
                // other at 8, the result is 8 - 23 = -15, so the 23 entry comes first.
                return ((PrioritizedHandler) o).priority - priority;
            }
            return 0;
        }
    }
}
