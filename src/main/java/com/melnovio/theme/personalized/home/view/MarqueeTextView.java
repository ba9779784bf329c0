/*
 * Scrolls a single line of text as a marquee without needing real focus. The constructors apply
 * single-line, marquee ellipsizing and three repeats. The three overrides report or pass focus as
 * always true, so the text keeps scrolling even when the view or window loses focus.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tormerio.chargingreport.views.TypefacedTextView;

public class MarqueeTextView extends TypefacedTextView {
    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine();
        setFocusable(true);
        setMarqueeRepeatLimit(3);
    }

    @Override // android.view.View
    public boolean isFocused() {
        // The marquee only scrolls when the view reports focus, so this makes it run regardless.
        return true;
    }

    @Override // android.widget.TextView, android.view.View
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Passing true ignores the real focus loss, which would otherwise stop the marquee.
        super.onFocusChanged(true, direction, previouslyFocusedRect);
    }

    @Override // android.view.View
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(true);
    }
}
