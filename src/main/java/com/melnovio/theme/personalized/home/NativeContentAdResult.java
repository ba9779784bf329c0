/*
 * Content-style native result that adds advertiser, body, call to action, headline, icon and
 * images to the base state.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

public class NativeContentAdResult extends AdResultBase {
  public String advertiser;
  public String body;
  public String callToAction;
  public String headline;
  public NativeAdAssets.AdImage icon;
  public List<NativeAdAssets.AdImage> images;
}
