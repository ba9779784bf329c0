/*
 * Runnable that onLoaded posts to the main looper to tell each PlacementListener that the
 * inventory changed.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashSet;
import java.util.Set;

final class ListenerNotifier implements Runnable {
    final AdPlacementController owner;

    ListenerNotifier(AdPlacementController adPlacementController) {
        this.owner = adPlacementController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Set<AdPlacementController.PlacementListener> listeners;
        synchronized (this.owner.listeners) {
            // Copied under the listeners lock so callbacks run unlocked and a listener may remove
            // itself while being notified.
            listeners = new HashSet<AdPlacementController.PlacementListener>(this.owner.listeners);
        }
        for (AdPlacementController.PlacementListener listener : listeners) {
            listener.onInventoryChanged();
        }
    }
}
