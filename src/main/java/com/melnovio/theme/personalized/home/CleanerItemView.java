/*
 * Base for the placeholder notification rows drawn by the cleaner animation. It inflates a fixed
 * layout, keeps the left and right content bars, the rounded background and the icon as fields,
 * and gives the background a white fill. Subclasses supply the animation through createAnimator
 * and may call scaleContentWidths to vary the bar lengths. ContentHeightListener changes the same
 * backgroundView that this class sets up.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.notificationcleaner.views.AnimatedNotificationGroup;

public abstract class CleanerItemView extends RelativeLayout {
  protected View rootView;

  protected View leftContent;
  protected View rightContent;
  protected View backgroundView;

  protected LinearLayout contentGroup;

  public AppCompatImageView iconView;

  /**
   * Subclasses decide how the row animates and whether they use the height and duration given
   * here.
   */
  public abstract Animator createAnimator(int height, int duration);

  public CleanerItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLayout(context, 0);
  }

  public CleanerItemView(Context context, int icon) {
    super(context);
    initLayout(context, icon);
  }

  /**
   * Shortens the two content bars by random factors so that rows look different: left in [0.5,
   * 0.9), right in [0.3, 0.7). A left bar 200 px wide ends up between 100 and 179 px after int
   * truncation. It scales the widths currently in the layout params, so each call shrinks them
   * again.
   */
  protected final void scaleContentWidths() {
    float leftWidthScale = (float) (Math.random() * 0.4f + 0.5f);
    float rightWidthScale = (float) (Math.random() * 0.4f + 0.3f);
    ViewGroup.LayoutParams leftParams = leftContent.getLayoutParams();
    leftParams.width = (int) (leftWidthScale * leftParams.width);
    ViewGroup.LayoutParams rightParams = rightContent.getLayoutParams();
    rightParams.width = (int) (rightWidthScale * rightParams.width);

    requestLayout();
  }

  private void initLayout(Context context, int icon) {
    rootView = LayoutInflater.from(context).inflate(R.layout.od, this, false);
    leftContent = rootView.findViewById(R.id.b50);
    rightContent = rootView.findViewById(R.id.b51);
    backgroundView = rootView.findViewById(R.id.b4y);
    contentGroup = (LinearLayout) rootView.findViewById(R.id.b4z);
    iconView = (AppCompatImageView) rootView.findViewById(R.id.a_g);
    // Icon 0 means none was given, as with the XML constructor, so the first default cleaner icon
    // is used.
    iconView.setImageResource(icon == 0
      ? AnimatedNotificationGroup.DEFAULT_ICON_IDS[0]
      : icon);
    // mutate() gives this view its own drawable state, so the colour and radius set here do not
    // spread to other views that load the same background resource.
    GradientDrawable background = (GradientDrawable) backgroundView.getBackground().mutate();
    background.setColor(Color.argb(255, 255, 255, 255));
    background.setCornerRadius(getResources().getDimension(R.dimen.ml));
    // The inflated tree is attached only here, because inflate was called with attachToRoot false.
    addView(rootView);
  }
}
