/*
 * Supplies an already-completed future holding an immutable empty map, for callers that need no
 * extra string values.
 */
package com.melnovio.theme.personalized.home;

import java.util.Collections;
import java.util.Map;

@KeepAnnotation
public final class EmptyMapProvider implements MapProvider {
    @Override
    public final AdFuture<Map<String, String>> provideMap() {
        return AdFutures.immediateFuture(Collections.emptyMap());
    }
}
