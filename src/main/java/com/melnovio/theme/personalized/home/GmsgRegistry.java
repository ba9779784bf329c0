package com.melnovio.theme.personalized.home;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Registry of gmsg listeners, keyed by path.
 *
 * @param <ReferenceT> the type of reference that will be passed to listeners
 */
@KeepAnnotation
@ParametersAreNonnullByDefault
public abstract class GmsgRegistry<ReferenceT> {

    /**
     * A HashMap guarded by this object's lock; per-path lists are copy-on-write, so iterating them
     * needs no copy here.
     */
    private final Map<String, CopyOnWriteArrayList<WebViewMessageListener<? super ReferenceT>>> listeners =
            new HashMap<String, CopyOnWriteArrayList<WebViewMessageListener<? super ReferenceT>>>();

    /**
     * Notify the registered listeners that a gmsg has been received.
     *
     * @param path the gmsg path to notify listeners of
     * @param gmsg the parameters for the gmsg
     */
    private synchronized void notifyListeners(String path, Map<String, String> gmsg) {
        // Parameter values are logged only when AdLog reports level 2 loggable, so no strings are
        // built otherwise.
        if (AdLog.isLoggable(2)) {
            String pathStr = String.valueOf(path);
            AdLog.verbose(pathStr.length() != 0
                    ? "Received GMSG: ".concat(pathStr)
                    : new String("Received GMSG: "));

            for (String key : gmsg.keySet()) {
                String value = gmsg.get(key);
                AdLog.verbose(new StringBuilder(String.valueOf(key).length() + 4
                        + String.valueOf(value).length())
                        .append("  ")
                        .append(key)
                        .append(": ")
                        .append(value)
                        .toString());
            }
        }

        // One task per listener goes to AdExecutors.background; all listeners receive the same
        // params map.
        CopyOnWriteArrayList<WebViewMessageListener<? super ReferenceT>> pathListeners =
                listeners.get(path);
        if (pathListeners != null) {
            // Copy-on-write iteration walks a snapshot, so listeners added or removed meanwhile do
            // not affect this round.
            for (WebViewMessageListener<? super ReferenceT> listener : pathListeners) {
                ListenerNotifyTask task = new ListenerNotifyTask(this, listener, gmsg);
                AdExecutors.background.execute(task);
            }
        }
    }

    /**
     * Add a path listener for gmsg messages.
     *
     * @param path     the path to listen to
     * @param listener the listener which will be notified of path changes
     */
    public final synchronized void addListener(String path,
                                               WebViewMessageListener<? super ReferenceT> listener) {
        CopyOnWriteArrayList<WebViewMessageListener<? super ReferenceT>> pathListeners =
                listeners.get(path);
        // A list is created on first add; removing the last listener leaves an empty list under
        // the path.
        if (pathListeners == null) {
            pathListeners = new CopyOnWriteArrayList<WebViewMessageListener<? super ReferenceT>>();
            listeners.put(path, pathListeners);
        }
        // Duplicates are allowed; a listener added twice is notified twice.
        pathListeners.add(listener);
    }

    /**
     * Remove a listener by path and listener object.
     *
     * @param path     the path the listener is listening to
     * @param listener the listener to remove
     */
    public final synchronized void removeListener(String path,
                                                  WebViewMessageListener<? super ReferenceT> listener) {
        CopyOnWriteArrayList<WebViewMessageListener<? super ReferenceT>> pathListeners =
                listeners.get(path);
        if (pathListeners != null) {
            // Removes only the first equal occurrence of the listener.
            pathListeners.remove(listener);
        }
    }

    /**
     * Remove listeners matching a predicate.
     *
     * @param path    the path to remove listeners from
     * @param matcher predicate defining which listeners to remove
     */
    public final synchronized void removeListenersMatching(
            String path,
            MatchPredicate<WebViewMessageListener<? super ReferenceT>> matcher) {
        CopyOnWriteArrayList<WebViewMessageListener<? super ReferenceT>> pathListeners =
                listeners.get(path);
        if (pathListeners != null) {
            // Matches are collected first and then removed in one removeAll, which also drops
            // every equal duplicate.
            List<WebViewMessageListener<? super ReferenceT>> toRemove = new ArrayList<>();
            for (WebViewMessageListener<? super ReferenceT> listener : pathListeners) {
                if (matcher.apply(listener)) {
                    toRemove.add(listener);
                }
            }
            pathListeners.removeAll(toRemove);
        }
    }

    /**
     * Handle a URI that may be a GMSG.
     *
     * @param uri the URI to handle
     * @return true if the URI was handled as a GMSG
     */
    public final boolean handleUri(Uri uri) {
        // Scheme and host are compared case-insensitively; a URI missing either returns false.
        if (!"gmsg".equalsIgnoreCase(uri.getScheme())
                || !"mobileads.google.com".equalsIgnoreCase(uri.getHost())) {
            return false;
        }

        String path = uri.getPath();
        Services.adUtils();
        Map<String, String> params = AdUtils.queryParameters(uri);
        notifyListeners(path, params);
        return true;
    }

    /**
     * Get the reference object to pass to listeners.
     *
     * @return the reference
     */
    public abstract ReferenceT getReference();

    /**
     * Clear all listeners.
     */
    public synchronized void clearAllListeners() {
        // Drops every path's list; tasks already submitted still run.
        listeners.clear();
    }
}
