/*
 * Draws a placeholder for an app widget that is still being restored. getDefaultView inflates a
 * clickable content view once, and updateIconLevel maps installProgress onto the icon drawable's
 * level. onDraw lays out the icon, optional badge and label only after a size change, through the
 * needsLayout flag, and then draws them. A click on the default view goes to the one stored
 * listener, with this view as the source. hasChanged reports when restoreStatus differs from the
 * value captured at construction.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.PreloadIconDrawable;

/**
 * ConfigReader widget view that draws an icon with an optional badge and label. Layout is computed
 * in onDraw after each size change.
 */
public final class PreloadIconView
extends LauncherAppWidgetHostView
implements View.OnClickListener {
    /**
     * Scratch rectangle reused during layout. In the badge branch it ends up holding the label
     * origin that onDraw translates to.
     */
    private final Rect bounds;
    final Intent launchIntent;
    final AppWidgetInfo itemInfo;
    final boolean isFolderItem;
    DesktopLauncher launcher;
    Drawable iconDrawable;
    Drawable badgeDrawable;
    Bitmap badgeBitmap;
    /**
     * Set by onSizeChanged and cleared once onDraw has laid out the drawables. Without it the
     * bounds would be recomputed on every frame.
     */
    boolean needsLayout;
    private View defaultView;
    private Layout textLayout;
    private final TextPaint textPaint;
    private View.OnClickListener clickListener;
    private final int initialFlags;
    static Resources.Theme theme;

    @TargetApi(value=21)
    public PreloadIconView(Context context, AppWidgetInfo appWidgetInfo, boolean bl) {
        super(context);
        this.bounds = new Rect();
        this.launcher = DesktopLauncher.getLauncher(context);
        this.itemInfo = appWidgetInfo;
        // Snapshot of the restore state at construction; hasChanged compares the current one against it.
        this.initialFlags = appWidgetInfo.restoreStatus;
        this.launchIntent = new Intent().setComponent(appWidgetInfo.providerName);
        this.isFolderItem = bl;
        this.textPaint = new TextPaint();
        // -1 is 0xFFFFFFFF, opaque white.
        this.textPaint.setColor(-1);
        // Unit 0 is COMPLEX_UNIT_PX, so labelTextSize is used as pixels unchanged.
        this.textPaint.setTextSize(TypedValue.applyDimension(0, this.launcher.deviceProfile.labelTextSize, this.getResources().getDisplayMetrics()));
        this.setBackgroundResource(R.drawable.pk);
        this.setWillNotDraw(false);
        if (FeatureFlags6.SUPPORTS_ELEVATION) {
            this.setElevation(this.getResources().getDimension(R.dimen.nu));
        }
    }

    /**
     * Left empty, so size updates for this placeholder are ignored.
     */
    @Override
    public final void updateAppWidgetSize(Bundle bundle, int n, int n2, int n3, int n4) {
    }

    @Override
    protected final View getDefaultView() {
        if (this.defaultView == null) {
            // Inflated once and cached. Its clicks go to onClick below, and its icon level is
            // synced right away.
            this.defaultView = this.inflater.inflate(R.layout.fe, this, false);
            this.defaultView.setOnClickListener(this);
            this.updateIconLevel();
        }
        return this.defaultView;
    }

    @Override
    public final void setOnClickListener(View.OnClickListener onClickListener) {
        // super is not called, so the listener is not registered on this view itself. It only runs
        // through onClick when the default view is clicked.
        this.clickListener = onClickListener;
    }

    @Override
    public final boolean hasChanged() {
        return this.initialFlags != this.itemInfo.restoreStatus;
    }

    @Override
    protected final void onSizeChanged(int n, int n2, int n3, int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        this.needsLayout = true;
    }

    @Override
    protected final boolean verifyDrawable(Drawable drawable) {
        return drawable == this.iconDrawable || super.verifyDrawable(drawable);
    }

    public final void updateIconLevel() {
        if (this.iconDrawable != null) {
            // A negative progress is clamped to 0. For example, -1 gives level 0 and 40 gives
            // level 40.
            this.iconDrawable.setLevel(Math.max(this.itemInfo.installProgress, 0));
        }
    }

    @Override
    public final void onClick(View view) {
        if (this.clickListener != null) {
            // Passes this view rather than the clicked child as the source.
            this.clickListener.onClick(this);
        }
    }

    /** The provider is installed and has a configure activity, which the widget waits for. */
    public final boolean needsConfiguration() {
        LauncherAppWidgetProviderInfo info = getLauncherAppWidgetProviderInfo();
        // False when no provider info is found for the provider and user, as well as when it has
        // no configure activity.
        return info != null && info.configure != null;
    }

    public final LauncherAppWidgetProviderInfo getLauncherAppWidgetProviderInfo() {
        return ComponentUid.getProviderInfo(getContext(), itemInfo.providerName, itemInfo.user);
    }

    public final boolean hasBadgeFlag() {
        // True when bit 4 is set and bit 2 is clear in the restore state.
        return (this.itemInfo.restoreStatus & 2) == 0 && (4 & this.itemInfo.restoreStatus) != 0;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (this.iconDrawable != null) {
            if (this.needsLayout) {
                DeviceProfile gridSpec = this.launcher.deviceProfile;
                int n = this.getPaddingTop();
                int n2 = this.getPaddingBottom();
                int n3 = this.getPaddingLeft();
                int n4 = this.getPaddingRight();
                int n5 = this.getResources().getDimensionPixelSize(R.dimen.nv);
                // Space left for content after padding and a margin of R.dimen.nv on each side.
                int n6 = this.getWidth() - n3 - n4 - n5 * 2;
                int n7 = this.getHeight() - n - n2 - n5 * 2;
                if (this.badgeDrawable == null) {
                    int n8;
                    if (this.iconDrawable instanceof PreloadIconDrawable) {
                        n8 = ((PreloadIconDrawable)this.iconDrawable).inset;
                    } else {
                        n8 = 0;
                    }
                    // Without a badge, the side is the icon size plus twice the drawable's inset,
                    // capped by the smaller available side. The rectangle is then inset and
                    // centered. For example, iconSize 48, inset 4 and 100x80 available give a side
                    // of 56, inset to 48x48.
                    n6 = Math.min(gridSpec.iconSize + n8 * 2, Math.min(n6, n7));
                    this.bounds.set(0, 0, n6, n6);
                    this.bounds.inset(n8, n8);
                    this.bounds.offsetTo((this.getWidth() - this.bounds.width()) / 2, (this.getHeight() - this.bounds.height()) / 2);
                    this.iconDrawable.setBounds(this.bounds);
                } else {
                    float f = Math.min(n6, n7);
                    int max = Math.max(n6, n7);
                    // With a badge, the icon side is the shorter side, or the longer side / 1.8
                    // when the shorter one is more than that, capped at iconSize. For example,
                    // 100x150 gives 150/1.8 = 83, capped to 48 for iconSize 48.
                    int iconSize = (int) Math.min(f * 1.8f > max ? max / 1.8f : f, gridSpec.iconSize);
                    this.textLayout = new StaticLayout(this.getResources().getText(R.string.t8), this.textPaint, n6, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                    int textHeight = this.textLayout.getHeight();
                    int iconTop;
                    // The label is only shown when it fits below the icon
                    if (textHeight + iconSize * 1.8f + gridSpec.labelGap < n7) {
                        // The icon and label are centered together as a block: text height, gap
                        // and icon.
                        iconTop = (this.getHeight() - textHeight - gridSpec.labelGap - iconSize) / 2;
                    } else {
                        iconTop = (this.getHeight() - iconSize) / 2;
                        this.textLayout = null;
                    }
                    this.bounds.set(0, 0, iconSize, iconSize);
                    this.bounds.offset((this.getWidth() - iconSize) / 2, iconTop);
                    this.iconDrawable.setBounds(this.bounds);
                    this.bounds.left = n3 + n5;
                    // The badge sits at the top-left inside padding and margin, at 40% of the icon
                    // side. For example, iconSize 48 gives 19 px.
                    this.bounds.right = this.bounds.left + (int)(iconSize * 0.4f);
                    this.bounds.top = n + n5;
                    this.bounds.bottom = this.bounds.top + (int)(iconSize * 0.4f);
                    this.badgeDrawable.setBounds(this.bounds);
                    if (this.textLayout != null) {
                        this.bounds.left = n3 + n5;
                        // Only left and top are updated for the label. onDraw uses just these two
                        // as the translation, so the stale right and bottom do not matter.
                        this.bounds.top = this.iconDrawable.getBounds().bottom + gridSpec.labelGap;
                    }
                }
                this.needsLayout = false;
            }
            // Drawn in order icon, badge, label, so the badge paints over the icon.
            this.iconDrawable.draw(canvas);
            if (this.badgeDrawable != null) {
                this.badgeDrawable.draw(canvas);
            }
            if (this.textLayout != null) {
                canvas.save();
                canvas.translate(this.bounds.left, this.bounds.top);
                this.textLayout.draw(canvas);
                canvas.restore();
            }
        }
    }

}
