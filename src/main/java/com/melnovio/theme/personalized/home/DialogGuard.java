/*
 * Keeps a shared static record so that only one tagged dialog counts as shown at a time. Callers
 * must call unmarkShown with the tag when the dialog goes away.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

public class DialogGuard {
    private static final String TAG = DialogGuard.class.getSimpleName();
    private static List<String> shownDialogs = new ArrayList<>(2);

    public static void markShown(String tag, ConflictListener l) {
        if (shownDialogs.isEmpty()) {
            shownDialogs.add(tag);
        } else {
            // The tag is not recorded here, even when it equals the one already shown.
            l.onConflict(tag, shownDialogs);
        }
    }

    public static void unmarkShown(String tag) {
        shownDialogs.remove(tag);
    }

    public interface ConflictListener {
        void onConflict(String tag, List<String> conflictTags);
    }
}
