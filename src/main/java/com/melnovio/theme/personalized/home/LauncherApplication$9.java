/*
 * Maps each ScreenFlashManager.FlashListener callback to one fixed Analytics event, always with
 * the common-properties flag set. The seven callbacks without arguments log a bare event, while
 * onSelect and onChange also attach the content id as a type property. Nothing here keeps state,
 * so the callbacks may fire in any order and any number of times.
 */
package com.melnovio.theme.personalized.home;

final class LauncherApplication$9 implements ScreenFlashManager.FlashListener {
    final LauncherApplication val$S;

    LauncherApplication$9(LauncherApplication application) {
        this.val$S = application;
    }

    @Override
    public final void onDismiss() {
        Analytics.logEvent("ScreenFlash_List_Thumbnail_Clicked", true);
    }

    @Override
    public final void onReset() {
        Analytics.logEvent("ScreenFlash_List_Slide", true);
    }

    @Override
    public final void onComplete() {
        Analytics.logEvent("ScreenFlash_List_Download_Icon_Clicked", true);
    }

    @Override
    public final void onError() {
        Analytics.logEvent("ScreenFlash_Detail_Contact_Icon_Clicked", true);
    }

    @Override
    public final void onHide() {
        Analytics.logEvent("ScreenFlash_Contact_ Set_Icon_Clicked", true);
    }

    @Override
    public final void onCancel() {
        Analytics.logEvent("ScreenFlash_Used_FromList", true);
    }

    @Override
    public final void onShow() {
        Analytics.logEvent("ScreenFlash_Used_FromDetail", true);
    }

    @Override
    public final void onSelect(String content_id) {
        Analytics.logEvent("ScreenFlash_View_Shown", true, "Type", content_id);
    }

    @Override
    public final void onChange(String content_id) {
        Analytics.logEvent("ScreenFlash_Set_Success", true, "type", content_id);
    }
}
