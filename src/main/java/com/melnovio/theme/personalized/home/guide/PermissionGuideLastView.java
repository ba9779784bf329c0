/*
 * Compound view for the last step of the permission guide. The constructor inflates its layout
 * directly into this FrameLayout and keeps references to the toggle and title child views.
 * setLastTitleText can then change the title later.
 */
package com.melnovio.theme.personalized.home.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;

public class PermissionGuideLastView extends FrameLayout {
    ToggleView toggleView;
    private TextView lastTitleView;

    public PermissionGuideLastView(Context context) {
        this(context, null);
    }

    public PermissionGuideLastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionGuideLastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pp, this, true);
        toggleView = (ToggleView) findViewById(R.id.b7r);
        lastTitleView = (TextView) findViewById(R.id.b7q);
    }

    public void setLastTitleText(String title) {
        // This is guarded because findViewById returns null when the inflated layout has no view
        // with that id.
        if (lastTitleView != null) {
            lastTitleView.setText(title);
        }
    }
}
