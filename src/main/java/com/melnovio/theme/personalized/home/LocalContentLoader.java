/*
 * Reads the content bundled in the app assets, fills ContentManager from its "Data" entry and sets
 * ready from the result. It then queues RemoteContentFetcher on a background thread with the same
 * asset map, so tips can appear before any remote update arrives.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public final class LocalContentLoader implements Runnable {
    private final ContentManager manager;

    @Override
    public final void run() {
        ContentManager manager = this.manager;
        Map assetData;
        TraceUtil.beginTrace(ContentManager.TAG + ".ParseLocal");
        try {
            assetData = AssetConfigLoader.load(AppContext.getAppContext().getAssets(), "desktop-tips-content.la");
        } finally {
            // Sits in finally, so the trace section is closed even if loading the asset throws.
            TraceUtil.endTrace();
        }
        manager.ready = manager.parseContent(ConfigValueReader.readMap(assetData, "Data"));
        ThreadUtils.runOnBackground(new RemoteContentFetcher(manager, assetData));
    }

    public LocalContentLoader(ContentManager contentManager) {
        this.manager = contentManager;
    }
}
