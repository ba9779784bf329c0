/*
 * Runnable that searches the shared item list, while holding ComponentUid.lock, for the first
 * FeatureInfo whose featureId equals the request id. It reports to the callback on the main
 * thread: a resolved id for a folder, the item itself otherwise, or null when nothing matches.
 */
package com.melnovio.theme.personalized.home;

final class ItemFinderTask implements Runnable {
    private final ComponentUid loader;

    private final int requestId;
    private final ComponentUid.ItemCallback callback;

    @Override
    public final void run() {
        int requestId = this.requestId;
        ComponentUid.ItemCallback callback = this.callback;
        synchronized (ComponentUid.lock) {
            for (ItemInfo2 info : ComponentUid.items) {
                if (info instanceof FeatureInfo && ((FeatureInfo) info).featureId == requestId) {
                    if (info.isFolder()) {
                        // For a folder, the container is passed through resolveId twice, and that
                        // id is delivered instead of the item.
                        long id = ComponentUid.resolveId(ComponentUid.resolveId(Long.valueOf(info.container)));
                        ThreadUtils.runOnMain(() -> ComponentUid.deliverId(callback, id));
                        // Returning here skips the null delivery below, so the callback fires only
                        // once.
                        return;
                    }
                    ThreadUtils.runOnMain(() -> ComponentUid.deliverItem(callback, info));
                    return;
                }
            }
        }
        ThreadUtils.runOnMain(() -> ComponentUid.deliverNull(callback));
    }

    ItemFinderTask(ComponentUid loader, int requestId, ComponentUid.ItemCallback callback) {
        this.loader = loader;
        this.requestId = requestId;
        this.callback = callback;
    }
}
