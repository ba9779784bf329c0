/*
 * Owns the full-screen incoming-call view: it inflates the layout, wires the accept and reject
 * buttons, and tears the view down on dismiss. SendFlashTask fills and shows the view by reading
 * and writing this controller's package-private fields, such as callView, previewWindow,
 * actionView, the text and avatar views, shown, attached and loading. It posts its UI work to the
 * shared main-thread handler. With a non-Activity context the view is added to and removed from
 * the WindowManager; with an Activity context windowManager stays null and only the view itself is
 * built. dismiss clears all pending handler work, so it cancels any posted show or delayed dismiss
 * that has not yet run.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravoria.call.views.CircleImageView;
import com.bravoria.call.views.InCallActionView;
import com.bravoria.call.views.InCallView;
import com.bravoria.call.views.ThemePreviewWindow;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CallScreenController implements InCallView.KeyInterceptor {
    final static String TAG = CallScreenController.class.getSimpleName();

    /**
     * SHOW_ACTION and DISMISS_ACTION are broadcast when the screen is shown and dismissed;
     * REJECT_ACTION serves as a shared-preferences key, set to true when the user rejects.
     */
    public static String SHOW_ACTION = "com.bravoria.call.service.InCallWindow.SHOW";
    public static String DISMISS_ACTION = "com.bravoria.call.service.InCallWindow.DISMISS";
    public static String REJECT_ACTION = "acb.phone.reject.call.by.user";

    Context context;
    WindowManager windowManager;
    InCallView callView;
    ThemePreviewWindow previewWindow;
    InCallActionView actionView;
    public ThemeItem2 theme;
    CircleImageView avatarView;
    View avatarContainer;
    TextView firstLine;
    TextView secondLine;
    /**
     * Written false by SendFlashTask on whichever thread runs it; volatile makes that write
     * visible to other threads.
     */
    public volatile boolean loading;
    private boolean fromActivity;
    /**
     * Bound to the main looper, so every runnable posted here touches views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When shown is true, SendFlashTask skips the show; attached turns true once callView is
     * attached to a window.
     */
    boolean shown;
    boolean attached;

    private String phoneNumber;

    /**
     * True from a user reject until the next dismiss.
     */
    public boolean hungUp;
    private CallActionListener actionListener;

    /**
     * An Activity context inflates the view at once and leaves windowManager null; any other
     * context only fetches the WindowManager and inflates later through ensureCallView.
     */
    public CallScreenController(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            fromActivity = true;
            ensureCallView();
        } else {
            windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    @SuppressLint("InflateParams")
    final void ensureCallView() {
        if (callView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            callView = (InCallView) inflater.inflate(ResourceIds6.LayoutIds.acb_phone_window_in_call_screen, null);

            previewWindow = (ThemePreviewWindow) callView.findViewById(ResourceIds6.ViewIds.preview_view);
            previewWindow.setPhoneNumber(phoneNumber);
            previewWindow.setPreviewType(ThemePreviewWindow.PreviewType.FULL_SCREEN);
            callView.keyInterceptor = this;
            actionView = (InCallActionView) callView.findViewById(ResourceIds6.ViewIds.in_call_view);
            actionView.setFullScreen(true);


            actionView.findViewById(ResourceIds6.ViewIds.call_accept).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The call is accepted through CallController only when no actionListener is
                    // set; the screen is dismissed either way.
                    if (actionListener == null) {
                        CallController.acceptCall(view.getContext());
                    }
                    dismiss();
                }
            });

            actionView.findViewById(ResourceIds6.ViewIds.call_reject).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (actionListener == null) {
                        CallController.rejectCall();
                    }
                    // Records the reject in shared preferences, then dims the caller info and
                    // replaces the second line with the hang-up text.
                    SharedPrefsHelper.getInstance().putBoolean(REJECT_ACTION, true);
                    hungUp = true;
                    // When the avatar container is present, it is dimmed instead of the avatar
                    // itself.
                    if (avatarContainer != null) {
                        avatarContainer.setAlpha(0.5f);
                    } else if (avatarView != null) {
                        avatarView.setAlpha(0.5f);
                    }
                    if (firstLine != null) {
                        firstLine.setAlpha(0.5f);
                    }
                    if (secondLine != null) {
                        String hangUpText =
                                context.getResources().getString(ResourceIds6.StringIds.acb_phone_hang_up);
                        secondLine.setText(hangUpText);
                        secondLine.setAlpha(0.5f);
                    }
                    // The action bar fades out over 300 ms and dismiss runs 600 ms after the tap,
                    // so the dimmed hang-up state stays visible meanwhile; an earlier dismiss
                    // clears this pending runnable.
                    actionView.animate().alpha(0).setDuration(300).start();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dismiss();
                        }

                    }, 600);
                }
            });
        }
    }

    void setAvatarVisibility(int visibility) {
        if (avatarContainer != null) {
            avatarContainer.setVisibility(visibility);
        }
        if (avatarView != null) {
            avatarView.setVisibility(visibility);
        }
    }

    public final void dismiss() {
        hungUp = false;

        if (previewWindow != null) {
            previewWindow.stopPreview();
        }

        if (actionView != null) {
            actionView.resetAnimation();
        }

        // removeView throws when the view is not attached, for example after a failed addView; the
        // exception is ignored so the rest of the teardown still runs.
        try {
            if (windowManager != null) {
                windowManager.removeView(callView);
            }
        } catch (Exception e) {
        }
        // Drops every pending runnable on the main handler, including a delayed reject dismiss and
        // a not-yet-run show posted by SendFlashTask.
        handler.removeCallbacksAndMessages(null);
        context.sendBroadcast(new Intent(DISMISS_ACTION));
    }


    /**
     * Opens the content URI read-only and decodes it, returning null when the file is not found;
     * once opened, the descriptor is closed in the finally block.
     */
    Bitmap loadBitmap(String uriString) {
        AssetFileDescriptor fd = null;
        Bitmap bitmap = null;
        try {
            Uri uri = Uri.parse(uriString);
            fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            FileDescriptor fdes = fd.getFileDescriptor();
            if (fdes != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(fdes, null, null);
            }
        } catch (FileNotFoundException e) {
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Carries the contact lookup results from SendFlashTask's lookup code to its main-thread
     * runnable.
     */
    static final class CallerInfo {
        String name;
        String number;
        Bitmap avatar;
    }

    @Override
    public final boolean intercept(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    return true;
            }
        }
        return false;
    }

    public static abstract class CallActionListener {
    }

}
