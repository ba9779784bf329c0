/*
 * Sizes a frame layout's three text views and vertical padding to the height offered by the
 * parent. This happens only on device grids with fewer than six rows, and always before the normal
 * frame measurement runs.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SizedFrameLayout extends FrameLayout {
    public SizedFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The context must be an DesktopLauncher, or the cast throws.
        GridProfile profile = ((DesktopLauncher) getContext()).deviceProfile.info;
        if (profile.rows < 6) {
            // All sizes scale with the offered height. At 300 px, the padding is 46 px and the
            // text sizes are about 36, 47.6 and 37.3 px.
            int padding = (int) (height * 0.156F);
            TextView title = (TextView) findViewById(R.id.gc);
            TextView description = (TextView) findViewById(R.id.a51);
            TextView action = (TextView) findViewById(R.id.a52);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.12F);
            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.1587F * height);
            action.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.1242F * height);
            setPadding(0, padding, 0, padding);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
