/*
 * Records a launch of the content library, then registers the remote localized content file with
 * ConfigManager. It passes the bundled map as local data and ContentManager as the load callback,
 * whose onLoaded parses the update.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

final class RemoteContentFetcher implements Runnable {
    private final ContentManager manager;
    private final Map localData;

    @Override
    public final void run() {
        ContentManager manager = this.manager;
        Map localData = this.localData;
        LibraryLaunchTracker.getInstance().track(manager.updateConfig);
        // The value from getLocale decides which remote file is requested.
        ConfigManager.getInstance().register("https://cdn.tips-content.example/launcherapps/localization/tip-" + ContentManager.getLocale() + ".la", localData, manager.updateConfig, manager);
    }

    RemoteContentFetcher(ContentManager contentManager, Map map) {
        this.manager = contentManager;
        this.localData = map;
    }
}
