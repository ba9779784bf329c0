package com.melnovio.theme.personalized.home.desktop.folder;

import android.view.View;

import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.FeatureInfo;

/** Finds a feature's icon, by its feature id, among the items of an open folder's page. */
public final class SharedFolder$8 implements SharedFolder.ItemMatcher {
    final SharedFolder folder;
    final int featureId;

    public SharedFolder$8(SharedFolder folder, int featureId) {
        this.folder = folder;
        this.featureId = featureId;
    }

    @Override
    public boolean matches(AppInfo2 item, View view) {
        return item instanceof FeatureInfo && ((FeatureInfo) item).featureId == featureId;
    }
}
