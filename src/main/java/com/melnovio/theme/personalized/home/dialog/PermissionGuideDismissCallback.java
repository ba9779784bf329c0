/*
 * Runs when the tip view that followed a permission guide is dismissed: it re-shows a permission
 * guide whose type matches the removed guide's class, then dismisses the tip view. This depends on
 * removePermissionGuide having cleared permissionGuide, because showPermissionGuide builds nothing
 * while one exists. If the newly shown guide also implements DismissCallback, its onDismiss runs
 * as well.
 */
package com.melnovio.theme.personalized.home.dialog;

import android.content.Context;

import com.melnovio.theme.personalized.home.AirTipView;
import com.melnovio.theme.personalized.home.AppLockHintView;
import com.melnovio.theme.personalized.home.BaseCardView;
import com.melnovio.theme.personalized.home.BoostTipView2;
import com.melnovio.theme.personalized.home.FloatItemTypeF;
import com.melnovio.theme.personalized.home.GuideWindowView;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.MessageCenterGuideView;
import com.melnovio.theme.personalized.home.NeverCloseTipDialog;
import com.melnovio.theme.personalized.home.TipCardView;
import com.melnovio.theme.personalized.home.TranslatedTipView;
import com.melnovio.theme.personalized.home.UsageMidPageGuide;

final class PermissionGuideDismissCallback implements LauncherFloatWindowManager.DismissCallback {
    final LauncherFloatWindowManager owner;
    final BaseCardView guide;

    PermissionGuideDismissCallback(LauncherFloatWindowManager owner, BaseCardView guide) {
        this.owner = owner;
        this.guide = guide;
    }

    @Override
    public final void onDismiss() {
        // The application context is used for every re-show, and true asks the new guide to show
        // its content at once.
        Context appContext = AppContext.getAppContext();
        // Tests run in this order, so a NeverCloseTipDialog maps to ICON_BADGE before any later
        // test; a view matching none of the classes re-shows nothing.
        if (this.guide instanceof NeverCloseTipDialog) {
            this.owner.showPermissionGuide(appContext, LauncherFloatWindowManager.PermissionGuideType.ICON_BADGE, true);
        } else if (this.guide instanceof AirTipView) {
            this.owner.showPermissionGuide(appContext, LauncherFloatWindowManager.PermissionGuideType.SET_AS_DEFAULT, true);
        } else if (this.guide instanceof BoostTipView2) {
            this.owner.showPermissionGuide(appContext, LauncherFloatWindowManager.PermissionGuideType.SET_AS_DEFAULT_HUAWEI_KITKAT, true);
        } else if (this.guide instanceof TranslatedTipView) {
            this.owner.showPermissionGuide(appContext, LauncherFloatWindowManager.PermissionGuideType.ICON_BADGE, true);
        } else if (this.guide instanceof AppLockHintView) {
            this.owner.showPermissionGuide(appContext, LauncherFloatWindowManager.PermissionGuideType.APP_LOCK, true);
        } else if (this.guide instanceof MessageCenterGuideView) {
            this.owner.showPermissionGuide(appContext, LauncherFloatWindowManager.PermissionGuideType.MESSAGE_CENTER_ACCESS, true);
        } else if (this.guide instanceof TipCardView) {
            this.owner.showPermissionGuide(appContext, LauncherFloatWindowManager.PermissionGuideType.NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN, true);
        } else if (this.guide instanceof UsageMidPageGuide) {
            this.owner.showPermissionGuide(appContext, LauncherFloatWindowManager.PermissionGuideType.COUNTER_USAGE, true);
        } else if (this.guide instanceof GuideWindowView) {
            this.owner.showPermissionGuide(appContext, LauncherFloatWindowManager.PermissionGuideType.FIVE_STAR_RATE, true);
        } else if (this.guide instanceof FloatItemTypeF) {
            // FloatItemTypeF carries its own type, so each wallpaper variant comes back as the one
            // that was removed.
            LauncherFloatWindowManager.PermissionGuideType type = ((FloatItemTypeF) guide).getType();
            this.owner.showPermissionGuide(appContext, type, true);
        }

        // Drops the tip window and reference after the new guide is requested, so the next removal
        // builds a fresh tip view.
        this.owner.dismissTipView();
        // permissionGuide here is the guide just created above, if any was built.
        if (this.owner.permissionGuide instanceof LauncherFloatWindowManager.DismissCallback) {
            ((LauncherFloatWindowManager.DismissCallback) this.owner.permissionGuide).onDismiss();
        }
    }
}
