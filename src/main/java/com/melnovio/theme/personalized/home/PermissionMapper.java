/*
 * Keeps a static table from WebView resource strings to Android permission names, filled only on
 * Lollipop or later, and per instance holds a context, a list of resources and the owning
 * renderer.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.TargetApi;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Maps WebView permission-request resources onto
 * Android permissions.
 */
@KeepAnnotation
@ParametersAreNonnullByDefault
@TargetApi(21)
final class PermissionMapper {

    static final Map<String, String> resourceToPermission;

    static {
        // Built in a local and assigned once so the static final field is set a single time during
        // class initialisation.
        Map<String, String> map = new HashMap<>();

        // On earlier versions the map stays empty, so any lookup in it returns null.
        if (VersionCheck.isLollipopOrLater()) {
            map.put("android.webkit.resource.AUDIO_CAPTURE", "android.permission.RECORD_AUDIO");
            map.put("android.webkit.resource.VIDEO_CAPTURE", "android.permission.CAMERA");
        }

        resourceToPermission = map;
    }

    final Context context;
    final List<String> resources;
    final DefaultAdRenderer owner;

    PermissionMapper(Context context, List<String> resources, DefaultAdRenderer owner) {
        this.context = context;
        this.resources = resources;
        this.owner = owner;
    }

}
