package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

/** A feature in the all-apps drawer: its ACTION_FEATURE_ action opens the feature. */
public class AppFeatureInfo extends AppInfo {

    public String action;
    public String featureKey;
    /** The feature's event name, e.g. "Boost". */
    public String name;

    @Override
    public Intent getIntent(Context context) {
        return intent != null ? intent : new Intent(action);
    }
}
