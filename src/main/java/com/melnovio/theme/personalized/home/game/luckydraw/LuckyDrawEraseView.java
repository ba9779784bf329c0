package com.melnovio.theme.personalized.home.game.luckydraw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.R;

/**
 * A lucky-draw card around its scratch cover (the child ScratchView); EraseViewResetRunnable
 * resets the cover.
 */
public class LuckyDrawEraseView extends FrameLayout {
    public ScratchView scratchView;

    public LuckyDrawEraseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scratchView = (ScratchView) findViewById(R.id.lucky_draw_scratch_card);
    }
}
