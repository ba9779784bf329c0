/*
 * Builds the view and WindowManager.LayoutParams for a floating overlay that shows a tip card. The
 * card's runtime class picks one of three alignment types. That type selects the icon in the
 * inflated layout, the window's horizontal gravity and its height above the screen bottom. The
 * constructor only prepares the view and params. Clicks on the view go to dismissCallback, which
 * other code assigns; the shown flag and owner are kept for that code.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class FloatWindowBuilder {
    private Context context;
    public OverlayWindowManager owner;
    public View view;
    public LauncherFloatWindowManager.DismissCallback dismissCallback;
    public boolean shown;
    public WindowManager.LayoutParams params;

    public FloatWindowBuilder(Context context, OverlayWindowManager owner, BaseCardView card) {
        this.context = context;
        this.owner = owner;
        // Cards of these five classes get type 1. Otherwise a FloatItemTypeF gets type 2, and
        // anything else, null included, gets type 0. The checks run in order, so a card matching
        // both groups would be type 1.
        boolean isAirTip = card instanceof AirTipView
                || card instanceof BoostTipView2
                || card instanceof TranslatedTipView
                || card instanceof AppLockHintView
                || card instanceof GuideWindowView;
        boolean isFloatF = card instanceof FloatItemTypeF;
        int alignmentType = isAirTip ? 1 : (isFloatF ? 2 : 0);

        this.view = View.inflate(this.context, R.layout.fz, null);
        AppCompatImageView image = this.view.findViewById(R.id.ab5);
        switch (alignmentType) {
            case 0:
                image.setImageResource(R.drawable.j3);
                break;
            case 1:
                image.setImageResource(R.drawable.j2);
                break;
            // Type 2 reaches this default branch.
            default:
                image.setImageResource(R.drawable.a95);
        }

        // Measuring now fills in the view's measured width and height before it is attached to any
        // window.
        this.view.setFocusableInTouchMode(true);
        this.view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A click while no callback is set does nothing.
                if (FloatWindowBuilder.this.dismissCallback != null) {
                    FloatWindowBuilder.this.dismissCallback.onDismiss();
                }
            }
        });

        // Screen height in pixels, used below to place types 0 and 2 at a fraction of it above the
        // bottom.
        int screenHeight = DisplayUtils2.getScreenHeight(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;

        // API 26 and up always gets TYPE_APPLICATION_OVERLAY. Otherwise it gets TYPE_SYSTEM_ERROR when
        // below API 23 or when overlay permission is granted. Failing that, TYPE_TOAST, or TYPE_PHONE
        // below API 19.
        int windowType = Build.VERSION.SDK_INT >= 19 ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= 26) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(AppContext.getAppContext())) {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        params.type = windowType;
        this.params = params;
        // Legacy devices and API 18 or lower are forced to TYPE_TOAST regardless of the choice above.
        if (DeviceFlags.preferToastWindow || Build.VERSION.SDK_INT <= 18) {
            this.params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        this.params.flags = 40;
        int gravity = 0;
        // The three cases cover every alignment type, so gravity is always set. Type 1 sits a
        // fixed 10 dp above the bottom.
        switch (alignmentType) {
            case 0:
                gravity = Gravity.END;
                this.params.y = (screenHeight * 3) / 10;
                break;
            case 1:
                gravity = Gravity.CENTER_HORIZONTAL;
                this.params.y = DisplayUtils2.dpToPx(10.0f);
                break;
            case 2:
                gravity = Gravity.RIGHT;
                this.params.y = screenHeight / 6;
        }
        // BOTTOM pins the window to the bottom, so y is the gap from the bottom edge. On a 2000 px
        // screen, type 0 sits 600 px up and type 2 about 333 px up.
        this.params.gravity = gravity | Gravity.BOTTOM;
    }
}
