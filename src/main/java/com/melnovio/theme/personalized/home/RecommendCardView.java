/*
 * Recommendation card shown inside an uninstall popup: it inflates its layout, picks one
 * recommended feature, and wires the click handlers. The icon and title open that feature, the
 * left button and label open Boost, and the right button opens the themes screen. Each handler
 * logs analytics events and starts an activity or route, and some paths then dismiss the host
 * popup with dismiss(false). The host must be non-null, since its context builds the view and its
 * launcher and dismiss are used later.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.emoji.EmojiActivity;
import com.tormerio.chargingreport.views.TypefacedTextView;
import com.daltator.color.phone.activity.ColorPhoneActivity;

@SuppressLint("ViewConstructor")
public final class RecommendCardView extends LinearLayout {

    /**
     * Popup that owns this card; its launcher starts Boost and it is dismissed after several
     * actions.
     */
    private UninstallPopupView host;

    public RecommendCardView(UninstallPopupView host) {
        super(host.getContext());
        this.host = host;
        LayoutInflater.from(host.getContext()).inflate(R.layout.se, this);

        // Called after inflation; the result's type is captured by both recommendation click
        // lambdas below.
        RecommendApp recommend = this.getFirstRecommendApp();

        ImageView iconView = findViewById(R.id.bei);
        iconView.setBackgroundResource(recommend.iconRes);
        iconView.setOnClickListener(view -> onRecommendClick(view, recommend.type));

        TypefacedTextView titleView = findViewById(R.id.bej);
        titleView.setText(recommend.label);
        titleView.setOnClickListener(view -> onRecommendClick(view, recommend.type));

        ImageView btnLeft = findViewById(R.id.bek);
        btnLeft.setOnClickListener(view -> openBoost(view));

        TypefacedTextView btnLeftLabel = findViewById(R.id.bel);
        btnLeftLabel.setOnClickListener(view -> openBoost(view));

        ImageView btnRight = findViewById(R.id.bem);
        // Routes through CardButtonListener to onPrimaryClick and from there to openThemes.
        btnRight.setOnClickListener(new CardButtonListener(this));

        TypefacedTextView btnRightLabel = findViewById(R.id.ben);
        // The right label uses a separate DismissClickListener holding this card, not the themes
        // handler used by the right button.
        btnRightLabel.setOnClickListener(new DismissClickListener(this));

    }

    final void onPrimaryClick() {
        this.openThemes();
    }

    final void onSecondaryClick() {
        this.openThemes();
    }

    enum RecommendType {
        COLOR_PHONE, ZMOJI, EMOJI, CUSTOMIZE, HOROSCOPE, THEMES, ANTIVIRUS, BOOST
    }

    /**
     * Only the EMOJI case, and the THEMES and BOOST cases through their helpers, dismiss the host;
     * the other cases start their screen and leave the popup open.
     */
    private void onRecommendClick(View view, RecommendType type) {
        switch (type) {
            case EMOJI:
                Analytics.logEvent("Uninstall_Popups_RecommendClick", "mClickType", "Emoji");
                Analytics.logEvent("Emoji_OpenFrom", "mClickType", "From Uninstall popup window");

                getContext().startActivity(new Intent(getContext(), EmojiActivity.class));
                Analytics.logEvent("Uninstall_Popups_Disappear", "mClickType", "Recommendicon");
                host.dismiss(false);
                break;
            case THEMES:
                openThemes();
                break;
            case ANTIVIRUS:
                // Targets the antivirus activity by explicit component name in this package rather
                // than by class reference.
                Analytics.logEvent("Uninstall_View_Antivirus");
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.melnovio.theme.personalized.home",
                        "com.melnovio.theme.personalized.home.desktop.antivirus.AntivirusActivity"));
                ActivityLauncher.start(getContext(), intent);
                break;
            case HOROSCOPE:
                PrefsManager pManager = PrefsManager.get(AppContext.FEATURE_PREFS);
                // -1 is the default when no sign has been stored; any stored value of 0 or more
                // opens the detail route with that index, for example 3 gives
                // bundle_horoscope_index 3.
                int horoscope = pManager.getInt("user_horoscope", -1);
                // Any exception from the router is logged and not rethrown.
                try {
                    if (horoscope >= 0) {
                        Router.init();
                        Router.build("/horoscope/detail")
                                .withInt("bundle_horoscope_index", horoscope)
                                .navigate();
                    } else {
                        Router.init();
                        Router.build("/horoscope/guide")
                                .navigate();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                break;
            case BOOST:
                openBoost(view);
                break;
            case COLOR_PHONE:
                Intent phoneIntent = new Intent(getContext(), ColorPhoneActivity.class);
                getContext().startActivity(phoneIntent, null);
                break;
            case CUSTOMIZE:
                // Uses source text Uninstall_View and int argument 1, where openThemes passes a
                // different source text and 0.
                Intent customize = CustomizeActivity.createIntent(getContext(), "Uninstall_View",
                        1, true);
                getContext().startActivity(customize, null);
                break;
            case ZMOJI:
                Analytics.logEvent("Zmoji_Opened_From_Uninstall_View");
                try {
                    // The target class is looked up by name at runtime; if it is absent the
                    // ClassNotFoundException is logged and nothing starts.
                    Intent zmojiIntent = new Intent(getContext(), ClassResolver.findClass(
                            "com.futurebits.zmoji.lib.splash.ZMSplashActivity"));
                    ActivityLauncher.start(getContext(), zmojiIntent);
                } catch (ClassNotFoundException e) {
                    ErrorLogger.log(e);
                }
                break;

        }
    }

    /**
     * Logs the click, starts Boost through the host's launcher with the clicked view, logs the
     * disappearance, then dismisses the host.
     */
    private void openBoost(View view) {
        Analytics.logEvent("Uninstall_Popups_RecommendClick", "mClickType", "Boost");

        Analytics.logEvent("BoostPlus_Open", true, "Type", "Uninstall popup window");
        host.getLauncher().startBoostPlusActivity(view);
        Analytics.logEvent("Uninstall_Popups_Disappear", "mClickType", "Recommendicon");
        host.dismiss(false);
    }

    /**
     * Shared by the THEMES case, onPrimaryClick and onSecondaryClick: opens the customize screen,
     * then dismisses the host.
     */
    private void openThemes() {
        Analytics.logEvent("Uninstall_Popups_RecommendClick", "mClickType", "Themes");

        Intent intent = CustomizeActivity.createIntent(getContext(),
                "From Uninstall popup window", 0, true);
        getContext().startActivity(intent);
        Analytics.logEvent("Uninstall_Popups_Disappear", "mClickType", "Recommendicon");
        host.dismiss(false);
    }

    private RecommendApp getFirstRecommendApp() {
        RecommendApp recommendApp = new RecommendApp();
        // The switch subject is the literal launcherHoroscope, so the horoscope icon, type and
        // label are what this returns.
        switch ("launcherHoroscope") {
            case "launcherFlash":
            case "launcherLive":
                recommendApp.iconRes = R.drawable.uh;
                recommendApp.type = RecommendType.COLOR_PHONE;
                recommendApp.label = getResources().getString(R.string.cy);
                break;
            case "launcherZmoji":
                recommendApp.iconRes = R.drawable.uf;
                recommendApp.type = RecommendType.ZMOJI;
                recommendApp.label = getResources().getString(R.string.aco);
                break;
            case "launcherEmoji":
            case "launcherLollipop":
            case "launcherSP":
            case "launcherChocolate":
            case "launcherCookie":
                recommendApp.iconRes = R.drawable.ui;
                recommendApp.type = RecommendType.EMOJI;
                recommendApp.label = getResources().getString(R.string.w3);
                break;
            case "launcherHoroscope":
            case "launcherJelly":
                recommendApp.iconRes = R.drawable.uj;
                recommendApp.type = RecommendType.HOROSCOPE;
                recommendApp.label = getResources().getString(R.string.ul);
                break;
            case "launcherSecurity":
                recommendApp.iconRes = R.drawable.ue;
                recommendApp.type = RecommendType.ANTIVIRUS;
                // Looks the label up by resource name; if no string of that name exists,
                // getIdentifier yields 0 and getString throws Resources.NotFoundException.
                recommendApp.label = getResources().getString(getResources().getIdentifier("settings_header_antivirus", "string", "com.melnovio.theme.personalized.home"));
                break;
            default:
                recommendApp.iconRes = R.drawable.ul;
                recommendApp.type = RecommendType.CUSTOMIZE;
                recommendApp.label = getResources().getString(R.string.q9);
                break;
        }
        return recommendApp;
    }

    /**
     * Plain holder for the chosen recommendation's drawable id, click type and display label; as
     * an inner class it keeps a reference to the card.
     */
    final class RecommendApp {

        int           iconRes;
        RecommendType type;
        String        label;

    }

}
