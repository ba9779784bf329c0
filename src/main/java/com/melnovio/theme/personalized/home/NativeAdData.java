/*
 * Mutable data of one native ad: text assets, icon and images, star rating, optional media and
 * icon views, two override flags, extras and impression info. trackView does nothing here.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;
import android.view.View;

import java.util.List;

@KeepAnnotation
public class NativeAdData {
  public String advertiser;
  public String body;
  public String callToAction;
  public String headline;
  public NativeAdAssets.AdImage icon;
  public List<NativeAdAssets.AdImage> images;
  public Object mediationExtras;
  public View mediaView;
  public boolean overrideClick;
  public boolean overrideImpression;
  public String price;
  public Double starRating;
  public String store;
  public View iconView;
  public boolean hasVideo;
  public Bundle extras = new Bundle();
  public AdImpressionInfo impressionInfo;

  public void trackView(View view) {
  }

}
