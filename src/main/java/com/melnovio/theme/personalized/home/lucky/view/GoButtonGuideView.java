package com.melnovio.theme.personalized.home.lucky.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;

/**
 * The first game's hint pointing at the Go button.
 */
public class GoButtonGuideView extends FrameLayout {
    public GoButtonGuideView(Context context) {
        super(context);
        TextView hint = new TextView(context);
        hint.setText(R.string.lucky_go_guide);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(18f);
        hint.setBackgroundColor(0xAA000000);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(pad, pad, pad, pad);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (140 * context.getResources().getDisplayMetrics().density);
        addView(hint, params);
    }
}
