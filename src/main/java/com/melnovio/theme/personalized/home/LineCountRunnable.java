/*
 * When run, shows the container's above_action_fill_view if the TextView has fewer than three
 * lines, and never hides it. Before layout getLineCount returns 0, so an early run always shows
 * it.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.widget.TextView;

public final class LineCountRunnable implements Runnable
{
    final TextView view;

    final AdContainerView adContainer;

    public LineCountRunnable(TextView textView, AdContainerView adContainerView)
    {
        view = textView;
        adContainer = adContainerView;
    }

    @Override
    public final void run ()
    {
        // 文字不足三行时显示填充视图
        if (view.getLineCount() < 3) {
            adContainer.findViewById(R.id.above_action_fill_view).setVisibility(View.VISIBLE);
        }
    }
}
