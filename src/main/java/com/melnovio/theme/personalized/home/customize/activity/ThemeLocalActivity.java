/*
 * Shows the detail page for one theme, named by a package-name extra. It reads the theme's name,
 * icon and numbered preview drawables from the theme package and shows the previews in a pager;
 * tapping a page opens the full-screen preview at that index. The apply button's label and action
 * follow applyState. onServiceConnected refreshes that state and completes an apply that was
 * deferred until the service existed. onResume refreshes the state again once connected.
 */
package com.melnovio.theme.personalized.home.customize.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.CustomizeBaseActivity;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.LauncherSettings;
import com.melnovio.theme.personalized.home.MarketLauncher;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThemeRepository;
import com.melnovio.theme.personalized.home.ThemeItem;
import com.melnovio.theme.personalized.home.ThemePackage;
import com.melnovio.theme.personalized.home.ThemeImageStrategy;
import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;
import com.melnovio.theme.personalized.home.theme.ThemeLocalPreviewActivity;
import com.melnovio.theme.personalized.home.view.ThemeViewPager;

import java.util.ArrayList;
import java.util.List;

public class ThemeLocalActivity extends CustomizeBaseActivity implements View.OnClickListener {

    private static final String TAG = ThemeLocalActivity.class.getSimpleName();

    private Button applyButton;
    private ThemeViewPager previewPager;
    private TextView statusText;
    private View statusLayout;
    private ImageView closeButton;
    String themePackage;

    private ThemeItem themeInfo;
    private TextView nameText;
    private ImageView iconImage;

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance in the task to the top instead of
     * stacking a second copy.
     */
    public static Intent createIntent(Context context, String them) {
        Intent intent = new Intent(context, ThemeLocalActivity.class);
        intent.putExtra("theme_package", them);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.di);
        // Lets the content lay out behind the status bar.
        findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        themePackage = getIntent().getStringExtra("theme_package");
        themeInfo = ThemeRepository.getTheme(themePackage);

        previewPager = (ThemeViewPager) findViewById(R.id.a0c);
        applyButton = (Button) findViewById(R.id.a0h);
        statusLayout = findViewById(R.id.a0f);
        statusText = (TextView) statusLayout.findViewById(R.id.a0g);
        nameText = (TextView) findViewById(R.id.tp);
        iconImage = (ImageView) findViewById(R.id.gq);
        closeButton = (ImageView) findViewById(R.id.a0i);
        closeButton.setImageResource(R.drawable.any);
        closeButton.setVisibility(View.VISIBLE);
        applyButton.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));

        previewPager.setInstantiateItemStrategy(new ThemeImageStrategy());
        // This local ThemePackage has the same name as the String field, so the package name is
        // read through this.themePackage here and in the click listener.
        ThemePackage themePackage = ThemePackage.of(this, this.themePackage);

        // A missing icon resource is logged, and the rest of the screen is still built.
        try {
            if (themeInfo != null) {
                nameText.setText(themeInfo.name);
                iconImage.setImageDrawable(themePackage.getDrawable("ic_theme"));
            }
        } catch (Resources.NotFoundException e) {
            ErrorLogger.logException(e);
        }

        // Previews are named with 1-based indices: a count of 3 loads theme_preview_1,
        // theme_preview_2 and theme_preview_3. With a count of zero or less, finish is requested,
        // but onCreate still runs to its end.
        int count = themePackage.getInteger("theme_preview_count");
        List<Drawable> drawables = new ArrayList<>(count);
        if (count > 0) {
            for (int i = 1; i <= count; i++) {
                Drawable drawable = themePackage.getDrawable("theme_preview_" + i);
                drawables.add(drawable);
            }
            previewPager.setLocalDrawable(drawables);
        } else {
            finish();
        }
        // Opens the full-screen preview at the tapped index with an enter animation and no exit
        // animation.
        previewPager.setOnPageClickListener(index -> {
            Analytics.logEvent("Theme_Detail_FullPreview", new String[]{"Type", "Zoom In"});
            startActivity(ThemeLocalPreviewActivity.newIntent(ThemeLocalActivity.this.themePackage, index));
            overridePendingTransition(R.anim.ai, 0);
        });

        previewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int value) {

            }

            @Override
            public void onPageScrollStateChanged(int value) {
                // 2 equals ViewPager.SCROLL_STATE_SETTLING, so the event fires when a swipe is
                // released and the page settles, not on every drag frame.
                if (value == 2) {
                    Analytics.logEvent("Theme_Detail_Preview_Slided");
                }
            }

        });

        applyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        showInterstitialGift(true, InterstitialGiftBroadcastReceiver.GiftSource.THEME_DETAIL.label);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LauncherSettings.setupWindow(this);
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);
        // The state is refreshed first. If an apply was deferred while the service was missing, it
        // is retried; it now finds the service and goes through.
        updateButtonState();
        if (bound) {
            applyTheme(themePackage);
        }
    }

    @Override
    public final void applyTheme(String packageName) {

        // The apply event is logged only on the path that actually applies, not when the call just
        // starts binding.
        if (service == null) {
            bound = true;
            bindCustomizeService();
        } else {
            bound = false;
            Analytics.logEvent("Theme_Detail_BtnClicked",
                    new String[]{"type", "Apply"});//click apply
            super.applyTheme(packageName);
        }

    }

    /**
     * CHECKING is the only state that shows the status bar with a message. DEFAULT and APPLIED
     * hide it. Any other state leaves the button and status views as they were.
     */
    private void updateButtonState() {
        applyState = getApplyState(themePackage);
        switch (applyState) {
            case ApplyState.CHECKING:
                applyButton.setText(getString(R.string.a_q));
                statusText.setText(getString(R.string.a_r));
                statusLayout.setVisibility(View.VISIBLE);
                applyButton.setSelected(true);
                break;
            case ApplyState.DEFAULT:
                statusLayout.setVisibility(View.GONE);
                applyButton.setText(getString(R.string.it));
                applyButton.setSelected(true);
                break;
            case ApplyState.APPLIED:
                statusLayout.setVisibility(View.GONE);
                applyButton.setText(getString(R.string.q0));
                applyButton.setSelected(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == applyButton) {
            // CHECKING sends the user to the market, DEFAULT applies the theme and APPLIED only
            // logs. Other states ignore the tap.
            switch (applyState) {
                case ApplyState.CHECKING:
                    MarketLauncher.launch();
                    Analytics.logEvent("main_btn_clicked",
                            new String[]{"type", "Get from Google Play"});
                    break;
                case ApplyState.DEFAULT:
                    applyTheme(themePackage);//click apply
                    break;
                case ApplyState.APPLIED:
                    Analytics.logEvent("Theme_Detail_BtnClicked", new String[]{"type", "Current Theme"});
                    break;
                default:
                    break;
            }
        } else if (v == closeButton) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is refreshed only after the service has connected; before that,
        // onServiceConnected does the first refresh.
        if (connected) {
            updateButtonState();
        }
    }

}
