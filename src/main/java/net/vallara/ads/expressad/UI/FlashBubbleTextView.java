package net.vallara.ads.expressad.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ad service's flashing call-to-action text. No ad is ever shown, so it is a
 * plain text view and does not animate.
 */
public class FlashBubbleTextView extends TextView {
    public FlashBubbleTextView(Context context) {
        super(context);
    }

    public FlashBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hears the end of one flash. */
    public interface do_ {
        void S();
    }

    public void setNeedBubble(boolean needBubble) {
    }

    public void setAnimationStateListener(do_ listener) {
    }

    public void startFlashAnimation() {
    }

    /** Runs the flash again. */
    public void S() {
    }
}
