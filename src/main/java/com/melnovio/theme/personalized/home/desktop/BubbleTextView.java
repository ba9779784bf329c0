package com.melnovio.theme.personalized.home.desktop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.AppLabelLoader;
import com.melnovio.theme.personalized.home.BadgeDrawer;
import com.melnovio.theme.personalized.home.BadgeInfo;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.PromotionItem;
import com.melnovio.theme.personalized.home.Refreshable;
import com.melnovio.theme.personalized.home.ViewAnimations;

/**
 * An app icon on the desktop, hotseat or in a folder: the icon above its label, with the unread
 * badge drawn at its corner. The view's tag is its item.
 */
public class BubbleTextView extends TextView implements Refreshable {

    public enum IconSize {
        DEFAULT, SMALL, MEDIUM, LARGE
    }

    public enum DisplayMode {
        WORKSPACE, HOTSEAT, FOLDER, ALL_APPS
    }

    public enum LabelStyle {
        NORMAL, BOLD
    }

    public enum Style {
        DEFAULT, MENU
    }

    public final BadgeDrawer badgeDrawer;
    /** The icon's pulse, played again when its icon is replaced in place (IconUpdateTask). */
    public final Animator animator;
    public DisplayMode displayMode = DisplayMode.WORKSPACE;
    private int iconSize;
    private boolean preloading;
    private boolean stayPressed;
    private boolean badgeClearOnClick;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgeDrawer = new BadgeDrawer(this);
        animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f)).setDuration(400L);
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
    }

    /** Shows the item: its title and icon (from the cache when it has none yet). */
    public void bindItem(ItemInfo2 info, AppLabelLoader loader, boolean preloading) {
        setTag(info);
        setText(info.title);
        setContentDescription(info.contentDescription != null ? info.contentDescription : info.title);
        if (info instanceof AppInfo2) {
            AppInfo2 app = (AppInfo2) info;
            Bitmap icon = loader == null ? app.iconBitmap : app.getIcon(loader);
            if (icon != null) {
                setIcon(new FastBitmapDrawable(icon));
            }
            badgeDrawer.owner = app;
        }
        setPreloading(preloading);
    }

    public void applyItem(AppInfo2 info, AppLabelLoader loader, boolean preloading) {
        bindItem(info, loader, preloading);
    }

    public void applyItemInfo(ItemInfo2 info) {
        bindItem(info, null, false);
    }

    public void applyFromItemInfo(ItemInfo2 info, AppLabelLoader loader, boolean preloading) {
        bindItem(info, loader, preloading);
    }

    public void applyFromShortcutInfo(ItemInfo2 info, AppLabelLoader loader, boolean preloading) {
        bindItem(info, loader, preloading);
    }

    /** A promoted app or game, shown by its name. */
    public void applyFromPromotionItem(PromotionItem item, boolean themeStoreLanguage, boolean preloading) {
        setTag(item);
        setText(item.displayName);
        setPreloading(preloading);
    }

    public AppInfo2 getShortcutInfo() {
        return getTag() instanceof AppInfo2 ? (AppInfo2) getTag() : null;
    }

    @Override
    public void refresh() {
        if (getTag() instanceof ItemInfo2) {
            bindItem((ItemInfo2) getTag(), null, preloading);
        }
    }

    public void setIcon(Drawable icon) {
        icon.setBounds(0, 0, iconSize, iconSize);
        setCompoundDrawables(null, icon, null, null);
    }

    /** The icon fades and grows in, as a new icon does. */
    public void animateIn() {
        ViewAnimations.animateInWithDelay(this, 0L);
    }

    public Drawable getIcon() {
        return getCompoundDrawables()[1];
    }

    public int getIconSize() {
        return iconSize;
    }

    /** The icon of an app being installed is drawn faded until it is ready. */
    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
        Drawable icon = getIcon();
        if (icon != null) {
            icon.setAlpha(preloading ? 0x80 : 0xff);
        }
    }

    public void setStayPressed(boolean stayPressed) {
        this.stayPressed = stayPressed;
        refreshDrawableState();
        setPressed(stayPressed);
    }

    public void applyStyle(Style style) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style == Style.MENU ? 11 : 12);
    }

    public void setLabelStyle(LabelStyle style) {
        setTypeface(getTypeface(), style == LabelStyle.BOLD ? Typeface.BOLD : Typeface.NORMAL);
    }

    // ---------------------------------------------------------------- badge

    public void setBadgeInfo(BadgeInfo info) {
        badgeDrawer.setBadgeInfo(info);
        invalidate();
    }

    public void setBadgeNum(int num) {
        badgeDrawer.setCount(num);
        invalidate();
    }

    public void setBadgeAutoScale(boolean autoScale) {
        badgeDrawer.scaleEnabled = autoScale;
    }

    public void setBadgeClearOnClick(boolean clearOnClick) {
        badgeClearOnClick = clearOnClick;
    }

    public boolean isBadgeClearOnClick() {
        return badgeClearOnClick;
    }

    public void clearBadgeHint() {
        badgeDrawer.clear();
        invalidate();
    }

    /** The badge takes the model's current unread text for this shortcut. */
    public void refreshBadge() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeDrawer.hasBadge() && badgeDrawer.badgeInfo.visibility == View.VISIBLE) {
            badgeDrawer.draw(canvas);
        }
    }
}
