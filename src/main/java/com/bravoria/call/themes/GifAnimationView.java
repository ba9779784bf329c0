/*
 * A GifImageView used as a call-screen theme: onShow restores and starts the last GIF it was
 * given, and onDismiss stops it.
 */
package com.bravoria.call.themes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.CallScreenCallback;
import pl.droidsonroids.gif.GifDrawable;

import pl.droidsonroids.gif.GifImageView;

/**
 * Remembers the last GifDrawable set, so onShow can put it back after another drawable replaced
 * it.
 */
public class GifAnimationView extends GifImageView implements CallScreenCallback {
  /**
   * The last GifDrawable set. Only another GifDrawable replaces it, and nothing clears it.
   */
  private GifDrawable gifDrawable;
  /**
   * Only stored and returned here.
   */
  private String gifTag;

  public GifAnimationView(Context context) {
    super(context);
  }

  public GifAnimationView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GifAnimationView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public GifAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    // Other drawables are shown but leave the remembered GIF in place for onShow.
    if (drawable instanceof GifDrawable) {
      gifDrawable = (GifDrawable) drawable;
    }
  }

  @Override
  public final void onShow() {
    // The reference check avoids resetting the drawable when the GIF is already shown.
    if (gifDrawable != null && getDrawable() != gifDrawable) {
      setImageDrawable(gifDrawable);
    }
    if (gifDrawable != null) {
      gifDrawable.start();
    }
  }

  @Override
  public final void onDismiss() {
    // Only stops playback; the drawable stays, so the next onShow starts it again.
    if (gifDrawable != null) {
      gifDrawable.stop();
    }
  }

  public String getGifTag() {
    return this.gifTag;
  }

  public void setGifTag(String gifTag) {
    this.gifTag = gifTag;
  }

  public void setCornerRadius(float radius) {
    // No effect until a GifDrawable has been set.
    if (gifDrawable != null) {
      gifDrawable.setCornerRadius(radius);
    }
  }
}
