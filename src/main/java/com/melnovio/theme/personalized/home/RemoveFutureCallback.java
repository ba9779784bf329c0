/*
 * Removes its future from DefaultAdRenderer's shared pendingFutures collection once the future
 * completes, on success or failure alike, so finished futures are not kept.
 */
package com.melnovio.theme.personalized.home;

final class RemoveFutureCallback implements CompletionCallback {
    private final AdFuture<?> future;

    RemoveFutureCallback(AdFuture<?> future) {
        this.future = future;
    }

    @Override
    public final void onSuccess(Object obj) {
        DefaultAdRenderer.pendingFutures.remove(this.future);
    }

    @Override
    public final void onFailure(Throwable th) {
        DefaultAdRenderer.pendingFutures.remove(this.future);
    }
}
