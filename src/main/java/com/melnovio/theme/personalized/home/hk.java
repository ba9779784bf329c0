/*
 * Extends ScrollParent with five abstract methods, each ending in an int type parameter; only one
 * returns a value.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public interface hk extends ScrollParent {
  void S(int axes, int type);
  
  void S(View target, int dx, int dy, int[] consumed, int type);
  
  void Y(View target, int type);
  
  boolean Y(View target, int axes, int type);
  
  void yU(View target, int type);
}
