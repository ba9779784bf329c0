/*
 * A dialog-style activity showing a guide with a close icon and an action label. The label gets a
 * 6 dp rounded #448AFF ripple background, and the close icon and the label each get their own
 * listener class built with this activity.
 */
package com.melnovio.theme.personalized.home.permission;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.BaseDialogActivity;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.FloatWindowGuideCloseListener;
import com.melnovio.theme.personalized.home.PermissionGuideCloseListener;
import com.melnovio.theme.personalized.home.R;

public class FloatWindowPermissionGuide extends BaseDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc);

        ImageView closeImage = (ImageView) findViewById(R.id.tz);
        TextView actionText = (TextView) findViewById(R.id.ty);
        actionText.setBackground(DrawableFactory2.createRippleDrawable(Color.parseColor("#448AFF"), DisplayUtils2.dpToPx(6.0f), true));

        // The label and the close icon use different listener classes, so each tap can lead to a
        // different outcome.
        actionText.setOnClickListener(new PermissionGuideCloseListener(this));
        closeImage.setOnClickListener(new FloatWindowGuideCloseListener(this));
    }
}
