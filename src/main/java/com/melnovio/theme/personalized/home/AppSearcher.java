/*
 * Matches app titles against a query and hands the matching components to a listener, and
 * subclasses supply the per-title score. Matching runs on the caller's thread, and delivery goes
 * through a Handler, so results arrive on the looper of the thread that built the searcher.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class AppSearcher {
    /**
     * Splits on runs of whitespace. The '|' inside the brackets is literal, so a pipe also
     * separates tokens.
     */
    protected static final Pattern whitespacePattern = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");

    protected final List<AppInfo> apps;
    protected final Handler handler;

    public AppSearcher(List<AppInfo> apps) {
        this.apps = apps;
        this.handler = new Handler();
    }

    public final void cancelPending(boolean hardCancel) {
        if (hardCancel) {
            // Drops every queued result delivery. With false, nothing is cancelled.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void search(final String query, final AllAppsViewController.ViewControllerListener listener) {
        if (query == null) {
            // A null query is answered at once, not through the handler, with an empty query
            // string and an empty list.
            listener.onSearchResults("", new ArrayList<ItemInfo>(0));
        } else {
            final ArrayList<ItemInfo> results = matchApps(query);
            handler.post(new Runnable() {

                @Override
                public final void run() {
                    listener.onSearchResults(query, results);
                }
            });
        }
    }

    protected ArrayList<ItemInfo> matchApps(final String query) {
        String q = query.toLowerCase();
        String[] tokens = whitespacePattern.split(q);
        ArrayList<ItemInfo> results = new ArrayList<>();
        for (AppInfo app : apps) {
            // Any score above zero counts as a match, and results keep the order of the apps list.
            int match = matchScore(app.title, tokens);
            if (match > 0) {
                results.add(new ItemInfo(app.componentName, app.user));
            }
        }
        return results;
    }

    public abstract int matchScore(CharSequence appLabel, String[] tokens);

}
