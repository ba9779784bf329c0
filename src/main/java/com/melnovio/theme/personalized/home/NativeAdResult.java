/*
 * Native ad result that adds advertiser, body, headline, icon, images, price, star rating and
 * store to the shared base state.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

public class NativeAdResult extends AdResultBase {
   public String advertiser;
   public String body;
   public String headline;
   public NativeAdAssets.AdImage icon;
   public List<NativeAdAssets.AdImage> images;
   public String price;
   public double starRating;
   public String store;
}
