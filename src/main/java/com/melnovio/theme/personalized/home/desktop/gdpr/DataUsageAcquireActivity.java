/*
 * Shows a data-usage consent screen with scrollable text, an accept button, a privacy-policy link
 * and a back button. Each control is wired to a listener built with this activity. A back press
 * opens a confirmation dialog instead of leaving, and that dialog is built once, reused and
 * dismissed on destroy.
 */
package com.melnovio.theme.personalized.home.desktop.gdpr;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AlertDialog2;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.DataUsageAcceptClickListener;
import com.melnovio.theme.personalized.home.DataUsageBackClickListener;
import com.melnovio.theme.personalized.home.DataUsageDeclineListener;
import com.melnovio.theme.personalized.home.DataUsageDismissListener;
import com.melnovio.theme.personalized.home.DataUsagePrivacyClickListener;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.StatusBarUtils;

public class DataUsageAcquireActivity extends BaseActivity {
    /**
     * Built on the first back press and reused afterwards.
     */
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3);

        StatusBarUtils.setLightStatusBar(this);

        TextView content = (TextView) findViewById(R.id.sg);
        // Lets long consent text scroll inside the TextView itself.
        content.setMovementMethod(new ScrollingMovementMethod());

        TextView accept = (TextView) findViewById(R.id.sl);
        accept.setBackground(DrawableFactory2.createRippleDrawable(R.color.h9,
                DisplayUtils2.dpToPx(2f), false));
        accept.setOnClickListener(new DataUsageAcceptClickListener(this));

        View privacyPolicy = findViewById(R.id.sk);
        privacyPolicy.setOnClickListener(new DataUsagePrivacyClickListener(this));

        ImageView back = (ImageView) findViewById(R.id.i6);
        back.setImageDrawable(DrawableFactory2.createRippleDrawable(
                Color.DKGRAY, 0, true));
        back.setOnClickListener(new DataUsageBackClickListener(this));
    }

    /**
     * Never calls super, so back alone does not close the activity; the dialog's dismiss and
     * decline listeners decide what happens next.
     */
    @Override
    public void onBackPressed() {
        if (dialog == null) {
            AlertDialog2.Builder builder = new AlertDialog2.Builder(this, R.style.i9).setTitle(R.string.te);
            builder.params.message = builder.params.context.getText(R.string.tc);
            builder.setPositiveButton(getString(R.string.td), new DataUsageDismissListener(this));
            builder.setNegativeButton(getString(R.string.tf), new DataUsageDeclineListener(this));
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * Dismissing here keeps a showing dialog from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
