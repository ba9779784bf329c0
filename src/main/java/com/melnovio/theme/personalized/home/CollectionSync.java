package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utility for synchronizing a second collection with a first one.
 * <p/>
 * <p>This class manages the following sequence:
 * <p/>
 * <pre>{@code
 * 1. remove items from the second collection if they don't exist in the first
 * 2. add items of the first collection to the second if they don't exist there
 * }</pre>
 * <p/>
 * Returns whether the second collection was changed.
 */
public final class CollectionSync<T> {

    public static <T> boolean syncCollections(
            Collection<T> collectionX,
            Collection<T> collectionY,
            CollectionSyncCallback<T> callback) {
        boolean changed = false;

        // Differences are computed on copies, so neither input changes except through the
        // callback.
        List<T> listX = new ArrayList<T>(collectionX);
        List<T> listY = new ArrayList<T>(collectionY);

        // Example: X=[a,b] and Y=[b,c] removes [c] and then adds [a], returning true. removeAll
        // uses equals and drops every duplicate.
        listY.removeAll(collectionX);
        if (!listY.isEmpty()) {
            changed = true;
            callback.removeItems(collectionY, listY);
        }

        // Computed after the removal step. The removed items were not in X, so the result does not
        // depend on it.
        listX.removeAll(collectionY);
        if (!listX.isEmpty()) {
            changed = true;
            callback.addItems(collectionY, listX);
        }

        return changed;
    }

    /**
     * The defaults apply the differences to the second collection. Overrides receive the computed
     * lists instead.
     */
    public static class CollectionSyncCallback<T> {
        public void addItems(Collection<T> collection, Collection<T> items) {
            collection.addAll(items);
        }

        public void removeItems(Collection<T> collection, Collection<T> items) {
            collection.removeAll(items);
        }
    }
}
