/*
 * Looks up the incoming number in the contacts provider, loads the contact photo, and then shows
 * the call screen with the controller's theme, caller text and avatar. The lookup runs on the
 * thread that calls run, and everything that touches views is posted to controller.handler on the
 * main thread, carried there in a CallerInfo. The post sits in a finally block, so the screen is
 * still shown, with no name or avatar, when the lookup throws. createLayoutParams picks an overlay
 * window type by API level and overlay permission for the WindowManager path.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravoria.call.views.CircleImageView;

public final class SendFlashTask implements Runnable {
    final CallScreenController controller;
    final String number;

    public SendFlashTask(CallScreenController controller, String number) {
        this.controller = controller;
        this.number = number;
    }

    @Override
    public void run() {
        // The number is URI-encoded so characters such as '+' or '#' stay inside the lookup path
        // segment.
        Uri photoUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = {PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME,
                PhoneLookup.PHOTO_URI};
        final CallScreenController.CallerInfo info = new CallScreenController.CallerInfo();
        Cursor cursor = null;
        // Stays empty when no contact matches, which later selects the unknown-caller text.
        String name = "";
        try {
            cursor = controller.context.getContentResolver().query(photoUri, projection, null,
                    null, null);
            String photo = null;
            // Only the first matching contact row is read.
            if (cursor != null && cursor.moveToFirst()) {
                photo = cursor.getString(cursor.getColumnIndex(PhoneLookup.PHOTO_URI));
                name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
            }
            // The photo is decoded only when the contact has a photo URI; otherwise avatar stays
            // null and the avatar views are hidden later.
            if (!TextUtils.isEmpty(photo)) {
                info.avatar = controller.loadBitmap(photo);
                Log.d(CallScreenController.TAG, "load bitmap = " + info.avatar);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (cursor != null)
                cursor.close();
            // loading is cleared and the info is filled before the post, so the runnable sees a
            // complete CallerInfo.
            controller.loading = false;
            info.name = name;
            info.number = number;
            controller.handler.post(new Runnable() {

                @Override
                public void run() {
                    String name = info.name, number = info.number;
                    Bitmap avatar = info.avatar;
                    // A controller already marked shown is left untouched.
                    if (controller.shown) {
                        return;
                    }

                    // This is needed for a non-Activity controller, whose view is first inflated
                    // here.
                    controller.ensureCallView();
                    controller.context.sendBroadcast(new Intent(CallScreenController.SHOW_ACTION));
                    controller.actionView.setAutoRun(true);
                    try {
                        // Fades the view in from transparent over 200 ms; the end listener pins
                        // alpha at 1.
                        controller.callView.setAlpha(0.0f);
                        ViewPropertyAnimator animator =
                                controller.callView.animate().alpha(1.0f).setDuration(200);
                        animator.setListener(new AnimatorListenerAdapter() {

                            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                            @Override
                            public void onAnimationEnd(Animator a) {
                                controller.callView.setAlpha(1.0f);
                            }
                        });
                        animator.start();
                        // attached becomes true when a window actually attaches the view.
                        controller.callView.addOnAttachStateChangeListener(
                                new View.OnAttachStateChangeListener() {

                                    @Override
                                    public void onViewDetachedFromWindow(View v) {

                                    }

                                    @Override
                                    public void onViewAttachedToWindow(View v) {
                                        controller.attached = true;
                                    }
                                });
                        // The text and avatar views are looked up inside the preview window after
                        // the theme has been applied to it and to the action view.
                        controller.previewWindow.showTheme(controller.theme);
                        controller.actionView.setTheme(controller.theme);
                        controller.firstLine = (TextView) controller.previewWindow
                                .findViewById(ResourceIds6.ViewIds.first_line);
                        controller.secondLine = (TextView) controller.previewWindow
                                .findViewById(ResourceIds6.ViewIds.second_line);
                        controller.avatarView = (CircleImageView) controller.previewWindow
                                .findViewById(ResourceIds6.ViewIds.caller_avatar);
                        // Theme id 2 sizes the avatar to 65% of its container's height on each
                        // avatar layout change; for example, a 400 px container gives a 260 px
                        // square avatar.
                        if (controller.theme != null && controller.theme.id == 2) {
                            controller.avatarContainer = controller.previewWindow
                                    .findViewById(ResourceIds6.ViewIds.caller_avatar_container);
                            controller.avatarView.addOnLayoutChangeListener(
                                    new View.OnLayoutChangeListener() {


                                        @Override
                                        public void onLayoutChange(View v, int left, int top, int right,
                                                int bottom, int oldLeft, int oldTop, int oldRight,
                                                int oldBottom) {
                                            int size =
                                                    (int) (controller.avatarContainer.getHeight()
                                                            * 0.65);
                                            controller.avatarView.getLayoutParams().height = size;
                                            controller.avatarView.getLayoutParams().width = size;
                                            controller.avatarView.requestLayout();
                                        }

                                    });
                        }

                        // Both lines stay blank while the view is attached, and the real text is
                        // set only after the try succeeds.
                        controller.firstLine.setText("");
                        controller.secondLine.setText("");

                        // windowManager is null for an Activity-based controller, so no window is
                        // added in that case.
                        if (controller.windowManager != null) {
                            controller.windowManager.addView(controller.callView,
                                    createLayoutParams(controller.context));
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        FlashUtils.log("WindowManager Add() error :" + (
                                e.getStackTrace() == null ? "" : e.getStackTrace()[0].toString()));
                        controller.dismiss();

                        return;
                    }
                    // Without a contact name, the formatted number goes on the first line and the
                    // unknown-caller text on the second. With a name, the name moves to the first
                    // line and the trimmed formatted number to the second.
                    if (controller.secondLine != null) {
                        controller.firstLine.setText(PhoneNumberUtils.formatNumber(number));
                        if (TextUtils.isEmpty(name)) {
                            String unknokwnText = controller.context.getResources().getString(
                                    ResourceIds6.StringIds.acb_phone_unkown_caller_name);
                            controller.secondLine.setText(unknokwnText);
                        } else {
                            String txt = controller.firstLine.getText().toString().trim();
                            controller.firstLine.setText(name);
                            controller.secondLine.setText(txt);
                        }
                        controller.secondLine.setVisibility(View.VISIBLE);
                        String prompt = controller.theme.name;

                    }
                    // The avatar, and its container if any, is shown only when a bitmap was
                    // loaded; otherwise both are set to GONE.
                    if (controller.avatarView != null) {
                        if (avatar != null) {
                            controller.setAvatarVisibility(View.VISIBLE);
                            controller.avatarView.setImageBitmap(avatar);
                        } else {
                            controller.setAvatarVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * The window type is traced as follows: API 26 and up gets TYPE_APPLICATION_OVERLAY. Below API
     * 23, or on API 23 to 25 with overlay permission, it gets TYPE_SYSTEM_ERROR. API 23 to 25
     * without permission keeps TYPE_TOAST from the KitKat branch.
     */
    private static WindowManager.LayoutParams createLayoutParams(Context context) {
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // android 4.4
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.canDrawOverlays(context)) {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = type;
        layoutParams.format = PixelFormat.RGBA_8888;

        // The window is not focusable, full screen, shown over the lock screen and hardware
        // accelerated; it is locked to portrait, matches the parent in both dimensions, and has a
        // translucent status bar from KitKat on.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        return layoutParams;
    }
}
