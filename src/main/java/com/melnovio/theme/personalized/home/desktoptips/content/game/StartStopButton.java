/*
 * A two-state start/stop button. The running flag picks the label, and running together with the
 * pressed flag picks one of four backgrounds. setRunning changes the state and, when asked,
 * notifies the registered StartStopListener. The click and touch listeners attached after
 * inflation are handed this button. allowUserAction is stored for other code to read, and nothing
 * in this class checks it.
 */
package com.melnovio.theme.personalized.home.desktoptips.content.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.StartStopClickListener;
import com.melnovio.theme.personalized.home.StartStopTouchListener;
import com.tormerio.chargingreport.views.TypefacedTextView;

public class StartStopButton extends TypefacedTextView {
    private StartStopListener listener;
    /**
     * The button keeps its own copy of the pressed state so the label is refreshed only when that
     * state actually changes.
     */
    private boolean pressed;
    public boolean running;
    public boolean allowUserAction = true;

    public interface StartStopListener {
        void onStart();

        void onStop();
    }

    public StartStopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStartStopListener(StartStopListener listener) {
        this.listener = listener;
    }

    public void setAllowUserAction(boolean allowUserAction) {
        this.allowUserAction = allowUserAction;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(new StartStopClickListener(this));
        setOnTouchListener(new StartStopTouchListener(this));
        // Sets the initial appearance: start label and unpressed background, since running starts
        // false.
        updateLabel();
    }

    /**
     * Does nothing when the state is unchanged, so neither the listener nor the label is touched.
     * Passing listen false changes the state silently. Example: calling setRunning(true, true)
     * while stopped calls onStart and then switches to the stop label.
     */
    public final void setRunning(boolean running, boolean listen) {
        if (this.running != running) {
            // The field is updated before the callback so onStart and onStop see the new state.
            this.running = running;
            if (listen && this.listener != null) {
                if (running) {
                    this.listener.onStart();
                } else {
                    this.listener.onStop();
                }
            }
            updateLabel();
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (this.pressed != pressed) {
            this.pressed = pressed;
            updateLabel();
        }
    }

    private void updateLabel() {
        // Not running shows the y4 text with an4 or an3 depending on pressed. Running shows y5
        // with an6 or an5.
        boolean startMode = !this.running;
        boolean pressed = this.pressed;
        if (startMode) {
            setText(R.string.y4);
            if (pressed) {
                setBackgroundResource(R.drawable.an4);
                return;
            } else {
                setBackgroundResource(R.drawable.an3);
                return;
            }
        }
        setText(R.string.y5);
        if (pressed) {
            setBackgroundResource(R.drawable.an6);
        } else {
            setBackgroundResource(R.drawable.an5);
        }
    }
}
