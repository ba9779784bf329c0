/*
 * Shows a full-screen campaign page: a background image, a tilted carousel of the campaign's
 * themes and one action button. onCreate reads a CampaignBean from the intent and finishes if it
 * is missing. It sizes the carousel and card image from the screen height, loads the background
 * from cache or the network, and fills the carousel from ThemeRepository in campaign order.
 * Carousel image taps and button taps both go through trackClick, which applies the theme, opens
 * the market page or shows the current theme depending on applyState, then logs the choice.
 * applyTheme starts binding the customize service when it is not yet available. onServiceConnected
 * refreshes the button once a theme is selected.
 */
package com.melnovio.theme.personalized.home.customize.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AutoScrollLayout;
import com.melnovio.theme.personalized.home.CustomizeBaseActivity;
import com.melnovio.theme.personalized.home.DepthPageTransformer;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.LuckyDrawRequestManager;
import com.melnovio.theme.personalized.home.PictureCache;
import com.melnovio.theme.personalized.home.MarketLauncher;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.StatusBarUtils;
import com.melnovio.theme.personalized.home.ThemeRepository;
import com.melnovio.theme.personalized.home.ThemeEntryTracker;
import com.melnovio.theme.personalized.home.ThemeItem;
import com.melnovio.theme.personalized.home.ThemeSelectListener;
import com.melnovio.theme.personalized.home.customize.theme.DissertationAutoScrollCircleLayout;
import com.melnovio.theme.personalized.home.customize.theme.data.bean.CampaignBean;
import com.melnovio.theme.personalized.home.view.RevealFlashButton;
import com.tormerio.chargingreport.views.TypefacedTextView;

import java.util.ArrayList;
import java.util.List;

public class ThemeDissertationActivity extends CustomizeBaseActivity implements View.OnClickListener {


    /**
     * Both ratios are height-to-width: an available height divided by a ratio gives the width of a
     * portrait card.
     */
    private final float cardWidthRatio = 1.6504178F;
    private final float cardHeightRatio = 1.6259542F;
    private CampaignBean campaign;
    public List<ThemeItem> campaignThemes;
    public ThemeItem selectedTheme;
    private RelativeLayout rootLayout;
    private RelativeLayout pagerContainer;
    private DissertationAutoScrollCircleLayout autoScrollLayout;
    private ImageView mainImage;
    private ImageView cardImage;
    public TypefacedTextView titleText;
    private RevealFlashButton applyButton;
    private ImageView leftImage;
    private ImageView rightImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl);
        StatusBarUtils.setFullScreen(this);
        Intent data = getIntent();
        // A missing campaign ends the activity and returns before any view is looked up or any
        // listener is set.
        if (data != null) {
            campaign = data.getParcelableExtra("bundle_key_data_campaign");
            if (campaign == null) {
                finish();
                return;
            }
        }
        rootLayout = (RelativeLayout) findViewById(R.id.in);
        autoScrollLayout = (DissertationAutoScrollCircleLayout) findViewById(R.id.a0u);
        mainImage = (ImageView) findViewById(R.id.a0p);
        pagerContainer = (RelativeLayout) findViewById(R.id.a0q);
        cardImage = (ImageView) findViewById(R.id.a0t);
        titleText = (TypefacedTextView) findViewById(R.id.a0v);
        leftImage = (ImageView) findViewById(R.id.a0r);
        rightImage = (ImageView) findViewById(R.id.a0s);
        findViewById(R.id.ow).setOnClickListener(this);
        applyButton = (RevealFlashButton) findViewById(R.id.a0o);
        // The button starts visible and selected; updateButtonState later sets its label and
        // clickability for the selected theme.
        applyButton.setVisibility(View.VISIBLE);
        applyButton.setSelected(true);
        applyButton.setOnClickListener(this);

        // layout adjust
        // 利用高度约束宽度，
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.s1);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoScrollLayout.getLayoutParams();
        // topPadding + bottomPadding + titleHeight
        int paddingInner = (int) DisplayUtils2.dpToPx(78 + 78);
        // The usable height is the screen height minus 156dp of padding and the title height.
        // Example: a 1920 px screen at density 3 with a 100 px title gives 1920 − 468 − 100 =
        // 1352. Dividing by 1.6504178 gives a width of about 819 px.
        int finalHeight = DisplayUtils2.getScreenHeight(this) - paddingInner - titleHeight;
        params.width = (int) (finalHeight / cardWidthRatio);
        autoScrollLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
        // topPadding + bottomPadding + titleHeight
        int paddingInner2 = (int) DisplayUtils2.dpToPx(62.5f + 62.5F);
        int height2 = DisplayUtils2.getScreenHeight(this) - paddingInner2 - titleHeight;
        imageParams.width = (int) (height2 / cardHeightRatio);
        cardImage.setLayoutParams(imageParams);

        // Tilting the container and counter-rotating the side images by ±2° gives the stacked-card
        // look.
        pagerContainer.setRotationX(10f);
        leftImage.setRotation(2f);
        rightImage.setRotation(-2f);
        autoScrollLayout.setOnSelectItemListener(new ThemeSelectListener(this));

        // Image taps run through trackClick as type "image"; a null item is ignored.
        autoScrollLayout.setOnItemClickListener((item) -> {
            if (item != null) {
                trackClick(item.packageName, "image");
            }
        });
        autoScrollLayout.setOnSlideListener(new AutoScrollLayout.SlideListener() {
            @Override
            public void onRightSlide() {
                Analytics.logEvent("Theme_Campaign_ThemeSlide",
                        new String[]{"type", "RightSlide"});
            }

            @Override
            public void onLeftSlide() {
                Analytics.logEvent("Theme_Campaign_ThemeSlide",
                        new String[]{"type", "LeftSlide"});
            }
        });
        String imgUrl = campaign.backgroundImage;
        // A cached picture is loaded from the local file. Otherwise the URL is fetched with
        // placeholder and error drawables shown meanwhile.
        if (PictureCache.getInstance().isCached(imgUrl)) {
            ImageLoader.with(this)
                    .load(PictureCache.getInstance().getFile(imgUrl))
                    .into(mainImage);
        } else {
            ((LuckyDrawRequestManager) ImageLoader.with(this)).load(campaign.backgroundImage)
                    .placeholder(R.drawable.acq)
                    .error(R.drawable.acr)
                    .into(mainImage);
        }
        campaignThemes = new ArrayList<>();
        // The list has one entry per campaign package, in the campaign's order, and is passed to
        // the carousel below.
        for (String pkg : campaign.themePackages) {
            campaignThemes.add(ThemeRepository.getTheme(pkg));
        }
        // Above API 17, clipping is switched off on both containers so neighbouring pages can draw
        // outside the pager, with a 35dp page margin. Older versions keep clipping and use a wider
        // 55dp margin.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pagerContainer.setClipChildren(false);
            rootLayout.setClipChildren(false);
            int pageMargin = (int) DisplayUtils2.dpToPx(70 / 2.0f);
            autoScrollLayout.setPageMargin(pageMargin);
        } else {
            int pageMargin = (int) DisplayUtils2.dpToPx(110 / 2.0f);
            autoScrollLayout.setPageMargin(pageMargin);
        }
        autoScrollLayout.setData(campaignThemes);
        autoScrollLayout.setPageTransformer(new DepthPageTransformer());
        autoScrollLayout.setIndicatorVisible(View.GONE);

    }


    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);
        // updateButtonState reads selectedTheme.packageName, so it runs only once a theme has been
        // selected.
        if (selectedTheme != null) {
            updateButtonState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The on-screen back control logs "UpBack"; the system back key logs "DownBack" in
            // onBackPressed.
            case R.id.ow:
                Analytics.logEvent("Theme_Campaign_BackClick", new String[]{"type", "UpBack"});
                finish();
                break;
            case R.id.a0o:
                if (selectedTheme != null) {
                    trackClick(selectedTheme.packageName, "button");
                }
                break;
            default:
                break;

        }
    }

    /**
     * The logged value depends on both applyState and the tap source. Example: DEFAULT with
     * "image" gives "ThemeImageApplied" and also applies the theme. APPLIED with "button" leaves
     * the value empty, so nothing is logged. States not listed, such as LOCAL, do nothing.
     */
    private void trackClick(String pkg, String type) {
        String value = "";
        switch (applyState) {
            case ApplyState.DEFAULT:
                if (type.equals("image")) {
                    value = "ThemeImageApplied";
                } else if (type.equals("button")) {
                    value = "ThemeBtnApplied";
                }
                applyTheme(pkg);
                break;
            case ApplyState.OTHER:
                if (type.equals("image")) {
                    value = "ThemeImage";
                } else if (type.equals("button")) {
                    value = "ThemeBtn";
                }
                // The market page opens and the entry is tracked only for a non-empty package
                // name.
                if (!TextUtils.isEmpty(pkg)) {
                    MarketLauncher.openMarket(pkg);
                    ThemeEntryTracker.trackEntry(pkg, "ThemeCampaign");
                }
                break;
            case ApplyState.APPLIED:
                if (type.equals("image")) {
                    value = "ThemeImageCurrent";
                    FeatureFlags6.showCurrentTheme(this);
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(value)) {
            Analytics.logEvent("Theme_Campaign_ThemeClick", new String[]{"type", value});
        }
    }


    @Override
    public final void applyTheme(String packageName) {

        // Without a service, bound records that an apply was requested and binding starts. Once
        // the service exists, bound is cleared and the apply goes to the base class.
        if (service == null) {
            bound = true;
            bindCustomizeService();
        } else {
            bound = false;
            super.applyTheme(packageName);
        }

    }


    /**
     * Each state maps to a label. APPLIED and LOCAL make the button unclickable and unselected.
     * Unknown states fall back to the same label as OTHER and stay clickable.
     */
    public final void updateButtonState() {
        boolean selected = true;
        int r;
        applyState = getApplyState(selectedTheme.packageName);
        switch (applyState) {
            case ApplyState.DEFAULT:
                r = R.string.it;
                break;
            case ApplyState.OTHER:
                r = R.string.v7;
                break;
            case ApplyState.APPLIED:
                r = R.string.q0;
                selected = false;
                break;
            case ApplyState.LOCAL:
                r = R.string.r7;
                selected = false;
                break;
            default:
                r = R.string.v7;
        }
        applyButton.setText(getString(r));
        applyButton.setClickable(selected);
        applyButton.setSelected(selected);
    }

    @Override
    public void onBackPressed() {
        // Logged before the base class handles back, so it is recorded even though the activity
        // closes.
        Analytics.logEvent("Theme_Campaign_BackClick", new String[]{"type", "DownBack"});
        super.onBackPressed();
    }


}
