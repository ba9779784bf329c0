/*
 * Shows the launcher's start page and routes its three buttons through one click handler. The
 * constructor logs an analytics event; onFinishInflate then gives the start button a ripple
 * background for the emoji or sp variants, underlines the two link buttons and lifts the bottom
 * views above the navigation bar. onClick switches on the view id: the start button pauses and
 * releases the dismiss listener, and the two links open configured URLs in WebViewActivity.
 * setOnDismissListener must be called before the start button is tapped, since the handler calls
 * the listener unchecked.
 */
package com.melnovio.theme.personalized.home.welcome;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.DisplayUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.AppIconLoader;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.view.WebViewActivity;
import com.tormerio.chargingreport.views.TypefacedTextView;

public class StartupLayout extends RelativeLayout implements View.OnClickListener {

    private AnimationControl dismissListener;
    private Context context;

    public StartupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Logged in the constructor, so each inflation records one event before any child view
        // exists.
        Analytics.logEvent("Opening_OpenStartPage_Showed");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ImageView anchorView = (ImageView) findViewById(R.id.bdo);
        LinearLayout layout = (LinearLayout) findViewById(R.id.bdq);
        TypefacedTextView freeButton = (TypefacedTextView) findViewById(R.id.bdp);
        TypefacedTextView privacyPolicyBtn = (TypefacedTextView) findViewById(R.id.bdr);
        TypefacedTextView termsOfServiceBtn = (TypefacedTextView) findViewById(R.id.bds);

        // White ripple for the emoji variant, dark grey for sp; any other variant keeps the
        // background from the layout.
        if (AppContext.isEmoji()) {
            freeButton.setBackground(DrawableFactory2.createRippleDrawable(0xffffffff, DisplayUtils2.dpToPx(22f), true));
        } else if (AppContext.isSp()) {
            freeButton.setBackground(DrawableFactory2.createRippleDrawable(0xff212121, DisplayUtils2.dpToPx(22f), true));
        }

        // OR-ing keeps the existing paint flags and only adds underlining.
        privacyPolicyBtn.setPaintFlags(privacyPolicyBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsOfServiceBtn.setPaintFlags(termsOfServiceBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final int navBarHeight = DisplayUtils2.getNavigationBarHeight(context);
        // Zero means no navigation bar, so margins are left alone; otherwise each margin grows in
        // place, for example 16 px plus a 48 px bar gives 64 px.
        if (navBarHeight != 0) {
            ((RelativeLayout.LayoutParams) layout.getLayoutParams()).bottomMargin += navBarHeight;
            ((RelativeLayout.LayoutParams) freeButton.getLayoutParams()).bottomMargin += navBarHeight;
            ((RelativeLayout.LayoutParams) anchorView.getLayoutParams()).bottomMargin += navBarHeight;
        }

        freeButton.setOnClickListener(this);
        privacyPolicyBtn.setOnClickListener(this);
        termsOfServiceBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bdp:
                // The dismiss listener is paused, then released; a null listener here throws.
                dismissListener.pause();
                dismissListener.release();

                Analytics.logEvent("Opening_Start_Clicked");
                // The extra event is logged only when this app is already the default launcher.
                if (DisplayUtils.isDefaultLauncher()) {
                    Analytics.logEvent("Opening_Start_SetAsHome_Default", true);
                }
                break;

            case R.id.bdr:
                // The URL comes from configuration under Application, and the intent is started
                // from this view's context.
                String privacyPolicyUrl = ConfigReader.getString("", "Application", "PrivacyPolicyURL");
                Intent privacyIntent = WebViewActivity.createIntent(privacyPolicyUrl, false, false);
                context.startActivity(privacyIntent);
                break;

            case R.id.bds:
                // Unlike the privacy link, the terms link logs a click event before opening.
                Analytics.logEvent("LauncherSettings_TermsOfService_Clicked");
                String url = ConfigReader.getString("", "Application", "TermsOfServiceURL");
                Intent intent = WebViewActivity.createIntent(url, false, false);
                context.startActivity(intent);
                break;

            default:
                break;
        }
    }

    public void setOnDismissListener(AnimationControl listener) {
        dismissListener = listener;
    }
}
