package com.bravoria.call.themes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.CallScreenCallback;
import com.melnovio.theme.personalized.home.GifStopTask;
import com.melnovio.theme.personalized.home.iof;

import pl.droidsonroids.gif.GifImageView;

/**
 * Remembers the last iof drawable set, so onShow can put it back after another drawable replaced
 * it.
 */
public class GifAnimationView extends GifImageView implements CallScreenCallback {
  private iof gifDrawable;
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
    // Drawables of other types leave gifDrawable unchanged.
    if (drawable instanceof iof) {
      gifDrawable = (iof) drawable;
    }
  }

  @Override
  public final void onShow() {
    // Reference comparison: the GIF is only reassigned if something else is showing.
    if (getDrawable() != gifDrawable) {
      setImageDrawable(gifDrawable);
    }
    if (gifDrawable != null) {
      gifDrawable.S();
    }
  }

  @Override
  public final void onDismiss() {
    if (gifDrawable != null) {
      // A playing GIF also gets a GifStopTask on its executor; stop() runs either way.
      if (gifDrawable.isPlaying()) {
        iof drawable = gifDrawable;
        drawable.S.execute(new GifStopTask(drawable, drawable));
      }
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
    // No effect until an iof drawable has been set.
    if (gifDrawable != null) {
      gifDrawable.S(radius);
    }
  }
}
