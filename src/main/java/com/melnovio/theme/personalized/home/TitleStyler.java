/*
 * Styles a toolbar title TextView. It first applies the text style (appearance, white, 20sp,
 * semibold font), then replaces the layout params with START gravity and a start-side margin of
 * 20dp or 16dp that mirrors for RTL.
 */
package com.melnovio.theme.personalized.home;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.TextView;

/** {@link Toolbar} 标题样式工具类 */
public final class TitleStyler {

  public static void applyTitleStyle(TextView tvTitle, boolean isOnLeft) {
    applyTextStyle(tvTitle);
    final Toolbar.LayoutParams params = new Toolbar.LayoutParams(Gravity.START);
    final boolean isRtl = DisplayUtils2.isRtl();
    final int margin;
    if (isOnLeft) {
      margin = DisplayUtils2.dpToPx(20f);
    } else {
      margin = DisplayUtils2.dpToPx(16f);
    }
    // In RTL, the margin goes on the right. For example, with isOnLeft set, the params are (0, 0,
    // 20dp in px, 0).
    params.setMargins(isRtl ? 0 : margin, 0, isRtl ? margin : 0, 0);
    tvTitle.setLayoutParams(params);
  }

  public static void applyTextStyle(TextView tvTitle) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // The single-argument setTextAppearance exists only from API 23, so older versions pass a
      // Context.
      tvTitle.setTextAppearance(R.style.l2);
    } else {
      tvTitle.setTextAppearance(AppContext.getAppContext(), R.style.l2);
    }
    // These calls come after the appearance so they override its color and size.
    tvTitle.setTextColor(0xffffffff);
    tvTitle.setTextSize(20f);
    tvTitle.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));
  }
}
