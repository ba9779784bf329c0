package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The smart assistant tip the desktop tips controller lays over the desktop; a tap hides it again
 * through the controller.
 */
public final class SmartAssistantView extends FrameLayout implements View.OnClickListener {
    private final DesktopTipsController controller;

    public SmartAssistantView(Context context, DesktopTipsController controller) {
        super(context);
        this.controller = controller;
        TextView text = new TextView(context);
        text.setText(R.string.smart_assistant_tip);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xff1e88e5);
        text.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dpToPx(16);
        text.setPadding(padding, padding, padding, padding);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        controller.hideSmartAssistant(false);
    }
}
