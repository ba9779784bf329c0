/*
 * Replaces an activity's toolbar title with a custom white, single-line TextView and installs that
 * toolbar as the support action bar. The toolbar is found by the standard action_bar id; when that
 * view is not a Toolbar, nothing changes. Text appearance is applied through the API-appropriate
 * setTextAppearance overload, then the title is indented by 16 dp on the side where text starts.
 * The toolbar background is made transparent, elevation is set where supported, and the back arrow
 * is enabled.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ToolbarStyler {

  /**
   * <p>
   * Creates a styled TextView that looks like custom toolbar.
   *
   * @param activity the {@link BaseActivity} activity.
   * @param title the String title.
   * @param typeface the typeface.
   */
  public static void setToolbarTitle(BaseActivity activity, String title, Typeface typeface) {
    View actionBar = activity.findViewById(R.id.action_bar);
    assert actionBar != null;

    if (actionBar instanceof Toolbar) {
      Toolbar toolbar = (Toolbar) actionBar;
      assert toolbar != null;

      //Remove the automatically generated toolbar title TextView.
      toolbar.setTitle("");

      TextView textView = new TextView(activity);

      // The single-argument setTextAppearance only exists from API 23, so older devices use the
      // overload that takes a Context.
      if(Build.VERSION.SDK_INT>=23) {
        textView.setTextAppearance(R.style.ToolbarTextStyle);
      } else {
        textView.setTextAppearance(AppContext.getAppContext(),R.style.ToolbarTextStyle);
      }
      textView.setTextColor(Color.WHITE);
      textView.setTextSize(20);
      // The semibold custom font is the default; a non-null typeface argument replaces it further
      // down.
      textView.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));

      Toolbar.LayoutParams paramsForTextView = new Toolbar.LayoutParams(Gravity.START);
      boolean isRtl = DisplayUtils2.isRtl();
      int margin = DisplayUtils2.dpToPx(16);
      // The 16 dp margin goes on the leading side: left for left-to-right layouts and right for
      // right-to-left layouts.
      paramsForTextView.setMargins(isRtl ? 0 : margin, 0, isRtl ? margin : 0, 0);
      textView.setLayoutParams(paramsForTextView);
      textView.setTextColor(Color.WHITE);
      textView.setText(title);
      textView.setMaxLines(1);
      if (typeface != null) {
        textView.setTypeface(typeface);
      }
      toolbar.addView(textView);
      //Remove toolbar background
      toolbar.setBackgroundColor(Color.TRANSPARENT);
      // This must come before getSupportActionBar below, which relies on the toolbar being
      // installed as the action bar.
      activity.setSupportActionBar(toolbar);

      // View elevation only exists from Lollipop, so older versions keep the default look.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        actionBar.setElevation(
            activity.getResources().getDimensionPixelSize(R.dimen.tool_bar_elevation));
      }

  /* show back arrow toolbar */
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

}
