/*
 * Adds native-ad request options to the targeting data: a map of boolean extras, a media config
 * and several rendering flags.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public interface AdRequestOptions extends AdTargetingInfo {
    Map<String, Boolean> getExtrasMap();

    AdMediaConfig getMediaConfig();

    boolean isCustomRendering();

    boolean isNativeVideoEnabled();

    boolean isImageOnly();

    boolean hasAdChoices();
}
