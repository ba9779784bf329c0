/*
 * Mutable holder for one launcher component with its label, icons and enabled flag. Ordering
 * compares labels with the app sorter's shared label comparator, and the cast throws
 * ClassCastException for any argument that is not an IconPackItem.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public final class IconPackItem implements Comparable
{
  public ComponentName componentName;
  public String label;
  public Drawable icon;
  public Drawable defaultIcon;
  public boolean enabled;

  @Override
  public final int compareTo(Object another)
  {
    IconPackItem item = (IconPackItem)another;
    AppSorter sorter = AppSorter.getInstance(AppContext.getAppContext());
    return sorter.labelComparator.compare(label, 
        ((IconPackItem)item).label);
  }
}
