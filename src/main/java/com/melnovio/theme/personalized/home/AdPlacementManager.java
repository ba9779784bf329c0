package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad library's per-placement manager, from AdLoaderManager.2.java (AdLoaderManager.java is a
 * different class under the same name). Keeps at most one AdPlacementController per placement;
 * all public methods are synchronized on
 * this manager.
 */
public abstract class AdPlacementManager {
    private HashMap<String,AdPlacementController> loaders = new HashMap<String,AdPlacementController>();
    private CopyOnWriteArrayList<String> enabledPlacements = new CopyOnWriteArrayList<String>();


    /**
     * 根据广告位获取loader
     */
    public final synchronized AdPlacementController getLoader(Context context, AdLoadConfig config) {
        if (config == null)
        {
            return null;
        }
        if (!enabledPlacements.contains(config.placement))
        {
            return null;
        }

        AdPlacementController l = loaders.get(config.placement);
        if (l == null)
        {
            l = new AdPlacementController(context, config, this);
            loaders.put(config.placement, l);
        }
        return l;
    }

    protected final synchronized void removeLoader(AdPlacementController loader)
    {
        // After removal, the next getLoader call for the placement creates a new controller.
        loaders.remove(loader.config.placement);
    }

    /**
     * 允许加载广告位的广告
     */
    public final synchronized void enablePlacements(String... placements)
    {
        if (placements == null || placements.length <= 0)
        {
            return;
        }

        for (String placement : placements)
        {
            if (!this.enabledPlacements.contains(placement))
            {
                this.enabledPlacements.add(placement);

                // A controller is only created eagerly when canLoad allows it; if loadConfig
                // returns null, getLoader caches nothing.
                if (!this.loaders.containsKey(placement) && this.canLoad(placement))
                {
                    AdLoadConfig config = loadConfig(placement);
                    this.getLoader(AppContext.getContext(), config);
                }
            }
        }
    }

    protected abstract AdLoadConfig loadConfig(String placement);
    protected abstract boolean canLoad(String placement);
    /**
     * 触发所有placement加载广告
     */
    public final synchronized void refreshAll()
    {
        // CopyOnWriteArrayList iteration walks a snapshot, so placements added or removed during
        // the loop are not seen.
        for (String placement: enabledPlacements)
        {
            if (loaders.containsKey(placement))
            {
                AdLoadConfig config = loadConfig(placement);
                AdPlacementController controller = loaders.get(placement);
                controller.updateConfig(config);
            }
            else
            {
                if (this.canLoad(placement))
                {
                    AdLoadConfig config = loadConfig(placement);
                    this.getLoader(AppContext.getContext(), config);
                }
            }
        }
    }
    /**
     * disable placement加载广告
     */
    public final synchronized void disablePlacements(String... placements)
    {
        if (placements == null || placements.length <= 0)
        {
            return;
        }
        for (String placement : placements)
        {
            if (this.enabledPlacements.contains(placement))
            {
                this.enabledPlacements.remove(placement);
                // The controller is reset but stays cached, so re-enabling the placement does not
                // build a new one.
                if (this.loaders.containsKey(placement))
                {
                    loaders.get(placement).reset();
                }
            }
        }
    }
}
