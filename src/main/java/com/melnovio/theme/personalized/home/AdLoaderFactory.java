package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad service's native-ad loader factory. No ad service runs and there is no ad
 * config, so no placement has a controller: a loader made here reports failure when loaded.
 */
public final class AdLoaderFactory {
    private static AdLoaderFactory instance;

    private AdLoaderFactory() {
    }

    public static synchronized AdLoaderFactory getInstance() {
        if (instance == null) {
            instance = new AdLoaderFactory();
        }
        return instance;
    }

    public static AdLoaderHolder create(String placement) {
        return new AdLoaderHolder(placement);
    }

    public static void preload(int count, String placement) {
    }

    public void preload(String[] placements) {
    }

    /** The standby controller shared by the placements; there is none. */
    public AdPlacementController getController() {
        return null;
    }

    /** The controller of one placement; without ad config there is none. */
    public AdPlacementController getController(Context context, String placement) {
        return null;
    }

    /**
     * Keeps the native ads of a loaded list, in order.
     */
    public static List<NativeAdAdapter> toAdItems(List<BaseAd> ads) {
        List<NativeAdAdapter> items = new ArrayList<>();
        for (BaseAd ad : ads) {
            if (ad instanceof NativeAdAdapter) {
                items.add((NativeAdAdapter) ad);
            }
        }
        return items;
    }
}
