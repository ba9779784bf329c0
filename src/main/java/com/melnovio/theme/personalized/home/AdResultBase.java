/*
 * Base state for a loaded ad result: its view, an extras Bundle, impression info and overlay
 * fields. It also holds started and destroyed flags, which this class only ever sets to true.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;
import android.view.View;

@KeepAnnotation
public class AdResultBase {
  public View adView;
  /**
   * Created at construction, so getExtras returns a non-null Bundle unless a subclass reassigns
   * the field.
   */
  protected Bundle extras = new Bundle();
  public AdImpressionInfo impressionInfo;
  public boolean overlayShown;
  protected View overlayView;
  protected boolean destroyed;
  protected boolean started;

  @Deprecated
  public void onAttachView(View attachment) {
  }

  public final void markStarted() {
    this.started = true;
  }

  public final Bundle getExtras() {
    return this.extras;
  }

  public final void markDestroyed() {
    this.destroyed = true;
  }

  public final View getOverlayView() {
    return this.overlayView;
  }

  public final boolean isDestroyed() {
    return this.destroyed;
  }

  public final boolean isStarted() {
    return this.started;
  }
}
