/*
 * Handles the allow button on the intruder selfie permission page: it checks the camera permission
 * status through PermissionHelper, then continues, requests the permission, or hands off to
 * LocationSettingsLauncher, and finally logs the click.
 */
package com.melnovio.theme.personalized.home;

import android.Manifest;
import android.view.View;

import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfieActivity;

public final class CameraPermissionClickListener implements View.OnClickListener {
    /** 所属的页面 */
    private final IntruderSelfieActivity activity;

    public CameraPermissionClickListener(IntruderSelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        IntruderSelfieActivity activity = this.activity;
        // 按相机权限的状态分别处理
        switch (PermissionHelper.checkPermission(activity, Manifest.permission.CAMERA)) {
            case -2:
                LocationSettingsLauncher.launch(activity, false);
                break;
            case -1:
            case 1:
                // 请求相机权限
                PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                        0);
                // 记录已请求相机权限
                Analytics.logEvent("Applock_CameraAccess_Requested", true);
                break;
            // 如果有权限
            case 0:
                activity.onCameraPermissionGranted();
                break;
        }
        // 记录点击允许按钮的log消息
        Analytics.logEvent("Applock_AccessPage_Allow_Clicked");
    }
}
