/*
 * Workspace view for a folder: a title and a themed background image, with a two-by-two preview of
 * up to four items (sorted by the AppSorter comparator) and a summed badge painted over them in
 * dispatchDraw while the launcher has a shared folder. create() inflates the view and ties it to
 * its FolderInfo, the launcher and a FolderRingAnimator. layoutPreview fixes the icon size and
 * offsets that computePreviewItem and drawPreviewItem use, and computePreviewItem runs it lazily
 * while mIconSize is still zero. animateItemToFolder flies a dropped drag view into the next
 * preview slot and then adds the item, whose listener callbacks redraw the preview.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.AppLabelLoader;
import com.melnovio.theme.personalized.home.AppSorter;
import com.melnovio.theme.personalized.home.BadgeDrawer;
import com.melnovio.theme.personalized.home.BadgeInfo;
import com.melnovio.theme.personalized.home.ComponentUid;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableWrapper;
import com.melnovio.theme.personalized.home.DragView;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.FolderInfo;
import com.melnovio.theme.personalized.home.GameShortcut;
import com.melnovio.theme.personalized.home.ColorUtils;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.LongPressHelper;
import com.melnovio.theme.personalized.home.MouseLongClickHandler;
import com.melnovio.theme.personalized.home.Refreshable;
import com.melnovio.theme.personalized.home.ThemeItem;
import com.melnovio.theme.personalized.home.ThemePackage;
import com.melnovio.theme.personalized.home.DelayedTask;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ViewAnimations;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.FastBitmapDrawable;
import com.melnovio.theme.personalized.home.desktop.PreloadIconDrawable;
import com.melnovio.theme.personalized.home.desktop.Workspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An icon that can appear in the workspace representing a folder.
 */
public class FolderIcon extends FrameLayout implements FolderInfo.FolderInfoListener, Refreshable {

    private static final float previewPadding = DisplayUtils2.dpToPx(4);
    /**
     * Shared by all instances: while true, the next FolderRingAnimator constructor reloads the
     * ring drawables, sBaseSize and sPaddingPx and then clears it; onSaveInstanceState and
     * invalidateCache set it again.
     */
    static boolean sNeedsLayout = true;
    public static Drawable sFolderRing = null;
    /**
     * Left edge of the preview square within the view, centering it in the cell: (mCellWidth -
     * mPreviewSize) / 2.
     */
    private int mPreviewOffsetX;
    public DesktopLauncher mLauncher;
    public FolderRingAnimator mRingAnimator = null;
    /**
     * Side of the square preview area in pixels: the background's layout height minus sPaddingPx
     * on each side.
     */
    public int mPreviewSize;
    public ItemInfo2 mItemInfo;
    ImageView mPreviewBackground;
    BubbleTextView mTitleView;
    AppSorter mItemComparators;
    private boolean mIsLarge;
    /**
     * Top of the preview square: the view's top padding plus sPaddingPx.
     */
    private int mPreviewOffsetY;
    private int mIconSize; // The size of an item's icon before it is scaled into the preview.
    private FolderInfo mInfo;
    /**
     * Stays -1 until layoutPreview runs.
     */
    private int mCellWidth = -1;
    private int mPaddingTop;
    /**
     * Set and cleared by the FolderIcon$3 listener; while true, drawPreview lays out from and
     * draws only mDragItem.
     */
    boolean mIsAnimatingOpen = false;
    private Rect mTempRect = new Rect();
    /**
     * Reused by animateItemToFolder and drawPreview so that computing a slot does not allocate a
     * new object for each item.
     */
    private PreviewItem mPreviewItem = new PreviewItem(0, 0, 0);
    /**
     * Moved by the FolderIcon$2 listener during an animation and drawn alone while
     * mIsAnimatingOpen is set.
     */
    public PreviewItem mDragItem = new PreviewItem(0, 0, 0);
    public DelayedTask mDragState = new DelayedTask();
    private LongPressHelper mPressFeedback = new LongPressHelper(this);
    private float mTouchSlop;
    private MouseLongClickHandler mLongPressHelper = new MouseLongClickHandler(this);
    private BadgeDrawer mBadgeRenderer;

    public FolderIcon(Context context) {
        this(context, null);
    }

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemComparators = AppSorter.getInstance(context);
        mBadgeRenderer = new BadgeDrawer(this);
        mBadgeRenderer.scaleEnabled = true;
    }

    public static FolderIcon create(DesktopLauncher launcher, ViewGroup group, final FolderInfo folderInfo) {
        // Inflated with attachToRoot false, so group only supplies layout params and the caller
        // must add the icon itself. mInfo and mLauncher are set before the FolderRingAnimator is
        // built and before the icon registers with the launcher. The FolderInfo is both the view
        // tag and linked back through setIconView.
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(R.layout.jp, group, false);
        icon.setClipToPadding(false);
        icon.mTitleView = (BubbleTextView) icon.findViewById(R.id.am0);
        icon.mTitleView.setText(folderInfo.title);
        icon.mTitleView.setCompoundDrawablePadding(0);
        icon.setupPreviewBackground(launcher);
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.mInfo = folderInfo;
        icon.mLauncher = launcher;
        icon.mRingAnimator = new FolderRingAnimator(launcher, icon);
        folderInfo.setIconView(icon);
        launcher.addListener(icon.mTitleView);
        launcher.addListener(icon);
        return icon;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The title margin and background size depend on the large mode, so they are reapplied
        // whenever the size changes.
        updateLayoutMargins(mIsLarge);
        requestLayout();
    }

    public final void setLargeLayout(boolean isLargeLayout) {
        mIsLarge = isLargeLayout;
        updateLayoutMargins(isLargeLayout);
    }

    public void setupPreviewBackground(DesktopLauncher launcher) {
        mPreviewBackground = (ImageView) findViewById(R.id.alz);
        ThemeItem themeItem = AppEnvironment.getInstance().themeState.currentTheme;
        Drawable drawable = null;
        // The theme package's "folder_bg" drawable is used when it exists; a missing package, a
        // NotFoundException or a null result falls back to the bundled background.
        ThemePackage themePackage = ThemePackage.of(launcher, themeItem.packageName);
        if (themePackage != null) {
            try {
                drawable = themePackage.getDrawable("folder_bg");
            } catch (Resources.NotFoundException e) {
            }
        }
        if (drawable != null)
            mPreviewBackground.setImageDrawable(drawable);
        else
            mPreviewBackground.setImageResource(R.drawable.a9a);
    }

    @Override protected Parcelable onSaveInstanceState() {
        // Saving state marks the shared ring resources for reload by the next FolderRingAnimator.
        sNeedsLayout = true;
        return super.onSaveInstanceState();
    }

    public static void invalidateCache() {
        sNeedsLayout = true;
    }

    public int getPreviewBackgroundHeight() {
        return mPreviewBackground.getHeight();
    }

    @Override
    public final void refresh() {
        updateLayoutMargins(mIsLarge);
        requestLayout();
    }

    /**
     * Makes the background a square whose side is the chosen width and pushes the title below it
     * by that width plus a padding. Large mode uses getIconWidth with getVerticalPadding, the
     * other mode getLargeIconWidth with getHorizontalPadding. layoutPreview later reads this
     * height to size the preview.
     */
    private void updateLayoutMargins(boolean isLarge) {
        if (isLarge) {
            // update the margin for the text view
            ((LayoutParams) mTitleView.getLayoutParams())
                    .topMargin = ColorUtils.getIconWidth() + ColorUtils.getVerticalPadding();
            LayoutParams lp = (LayoutParams) mPreviewBackground.getLayoutParams();
            lp.width = lp.height = ColorUtils.getIconWidth();
        } else {
            ((LayoutParams) mTitleView.getLayoutParams())
                    .topMargin = ColorUtils.getLargeIconWidth() + ColorUtils.getHorizontalPadding();
            LayoutParams lp = (LayoutParams) mPreviewBackground.getLayoutParams();
            lp.width = lp.height = ColorUtils.getLargeIconWidth();
        }
    }

    public boolean getTextVisible() {
        return mTitleView.getVisibility() == View.VISIBLE;
    }

    public SharedFolder getSharedFolder() {
        return mLauncher.sharedFolder;
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
    }

    /**
     * Checked in this order: FeatureInfo decides for itself, GameShortcut is always accepted, and
     * any other item needs itemType 0 or 1. Only an AppInfo is first compared against the current
     * contents, and any match rejects it.
     */
    public final boolean canAcceptItem(ItemInfo2 item) {
        boolean appCanJoinFolder = false;
        int itemType = item.itemType;

        if (item instanceof FeatureInfo) {
            appCanJoinFolder = ((FeatureInfo) item).canJoinFolder();
        } else if (item instanceof GameShortcut) {
            appCanJoinFolder = true;
        } else {
            if (item instanceof AppInfo) {
                AppInfo info = (AppInfo) item;
                ArrayList<AppInfo2> contents = mInfo.contents;
                Iterator<AppInfo2> it = contents.iterator();

                // An app that is already in the folder can't be added again
                while (it.hasNext()) {
                    if (info.matches(it.next())) {
                        return false;
                    }
                }
            }
            // Also reached by an AppInfo that matched nothing in the folder, so it too must have
            // type 0 or 1.
            appCanJoinFolder = itemType == 0 || itemType == 1;
        }

        return appCanJoinFolder;
    }

    public final boolean canAcceptDrop(Object dragInfo) {
        // dragInfo must be an ItemInfo2; any other object throws ClassCastException here, and null
        // fails when canAcceptItem reads its itemType.
        return canAcceptItem((ItemInfo2) dragInfo);
    }

    public final void removeItem(AppInfo2 item) {
        mInfo.remove(item);
    }

    @Override
    public final void onItemAdded(FolderInfo folder, AppInfo2 item) {
        ComponentUid.removeItemFromDb(item);
        // Invalidating repaints the preview through dispatchDraw, and the layout request follows
        // the change in contents.
        invalidate();
        requestLayout();
    }

    @Override
    public final void onItemUpdated(FolderInfo folder, AppInfo2 item) {
        invalidate();
        requestLayout();
    }

    @Override
    public final void onTitleChanged(FolderInfo folder, CharSequence newTitle) {
        mTitleView.setText(newTitle);
    }

    @Override
    public final void onFolderChanged() {
        invalidate();
        requestLayout();
        FolderInfo mInfo = getFolderInfo();
        // The badge is only recomputed while the folder is marked opened.
        if (mInfo.opened) {
            updateBadge();
        }
    }

    /**
     * The item is always added to the folder, with or without a drag view. The drag view, if
     * present, is animated into the preview slot by the drag layer.
     */
    public final void animateItemToFolder(final AppInfo2 item, final DragView dragView,
                                    final Rect initialScale, final float offsetX,
                                    final Runnable onCompleteRunnable) {
        // The item is about to live inside the folder, so its cell coordinates are cleared to -1.
        item.cellX = -1;
        item.cellY = -1;

        if (dragView != null) {
            DragLayer dragLayer = mLauncher.dragLayer;
            Rect dragViewFrom = new Rect();
            dragLayer.getViewRectInLayer(dragView, dragViewFrom);

            // When initialScale is non-null it is taken as the destination rect and offsetX as the
            // scale; otherwise both are measured from this icon's cell below.
            Rect dragViewTo = initialScale;
            float finalScale = offsetX;

            if (dragViewTo == null) {
                dragViewTo = new Rect();
                Workspace workspace = mLauncher.workspace;
                // Assumes the icon sits two levels below a CellLayout.
                CellLayout to = (CellLayout) getParent().getParent();
                workspace.setFinalTransitionTransform(to);
                // The icon's scale is set to 1 for the measurement, so getCellScale sees unscaled
                // geometry, and is then restored. All of this happens between setting and
                // resetting the workspace transition transform.
                float scaleX = getScaleX();
                float scaleY = getScaleY();
                setScaleX(1.0f);
                setScaleY(1.0f);
                finalScale = dragLayer.getCellScale(this, dragViewTo);
                setScaleX(scaleX);
                setScaleY(scaleY);
                workspace.resetTransitionTransform();
            }

            // Computed before mInfo.add at the end, so it is the index of the slot the drag view
            // flies to; with two items already present, slot 2 is row 1, column 0, the lower left.
            final int itemCount = Math.min(4, mInfo.contents.size());

            int[] toPosition = new int[2];
            mPreviewItem = computePreviewItem(itemCount, mPreviewItem);
            mPreviewItem.x += mPreviewOffsetX;
            mPreviewItem.y += mPreviewOffsetY;

            // Slot center in view coordinates is its top-left corner plus half the scaled icon;
            // with x 20, scale 0.44 and mIconSize 100 that is 20 + 22 = 42.
            final float iconCenterX = mPreviewItem.x + mPreviewItem.scale * mIconSize / 2;
            final float iconCenterY = mPreviewItem.y + mPreviewItem.scale * mIconSize / 2;

            toPosition[0] = Math.round(iconCenterX);
            toPosition[1] = Math.round(iconCenterY);
            final float previewScale = mPreviewItem.scale;
            // The center is then scaled into drag-layer coordinates by finalScale.
            toPosition[0] = Math.round(finalScale * toPosition[0]);
            toPosition[1] = Math.round(finalScale * toPosition[1]);

            // Shifts the destination so that the drag view's center, not its corner, lands on the
            // slot center.
            dragViewTo.offset(toPosition[0] - dragView.getMeasuredWidth() / 2,
                    toPosition[1] - dragView.getMeasuredHeight() / 2);

            final float finalAlpha = 0.5f;
            // The view shrinks by both the layer scale and the slot scale, so it ends at the
            // preview icon's size.
            float finalScaleFinal = finalScale * previewScale;
            final int duration = 400;

            dragLayer.animateView(dragView, dragViewFrom, dragViewTo,
                    finalAlpha, finalScaleFinal, finalScaleFinal, duration,
                    new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f),
                    onCompleteRunnable, 0, null);
        }
        mInfo.add(item);
    }

    /**
     * Example: a background height of 120 with sPaddingPx 10 gives mPreviewSize 100, a cellWidth
     * of 140 gives mPreviewOffsetX 20, and a top padding of 8 gives mPreviewOffsetY 18. Both
     * offsets are added by drawPreviewItem and animateItemToFolder, not stored in the preview
     * items.
     */
    public final void layoutPreview(int itemSize, int cellWidth) {
        mIconSize = itemSize;
        mCellWidth = cellWidth;
        mPaddingTop = getPaddingTop();

        // The preview must be layout out relative to the already-laid-out preview-background.
        final int previewViewSize = mPreviewBackground.getLayoutParams().height;
        mPreviewSize = previewViewSize - 2 * FolderRingAnimator.sPaddingPx;
        mPreviewOffsetX = (mCellWidth - mPreviewSize) / 2;
        mPreviewOffsetY = mPaddingTop + FolderRingAnimator.sPaddingPx;
    }

    private void layoutPreviewFrom(Drawable dr) {
        // Called on every drawPreview, so the preview follows the intrinsic width of the icon
        // being drawn and the current measured width.
        layoutPreview(dr.getIntrinsicWidth(), getMeasuredWidth());
    }

    public final PreviewItem computePreviewItem(int index, PreviewItem recycle1) {
        // Indexes 0 to 3 fill the two-by-two grid row by row: 0 and 1 on top, 2 and 3 below.
        final int row = index / 2;
        final int col = index % 2;

        // Lays out lazily from a dimension resource when layoutPreview has not yet run.
        if (mIconSize == 0) {
            int itemSize = mLauncher.getResources().getDimensionPixelSize(R.dimen.k2);
            layoutPreview(itemSize, getMeasuredWidth());
        }

        // The preview holds two icons per row and per column.
        final float totalScale = mPreviewSize * 1.0f / (mIconSize * 2);
        final float previewIconSize = mIconSize * totalScale;

        // Each icon is drawn at 0.88 of a quarter, so starting at 0.5 minus 0.44 of a quarter
        // centers it. For index 3 with a quarter of 50, x and y are 1.06 × 50 = 53 and the icon is
        // 44 wide. Offsets are measured from the preview's top-left, not the view's.
        float offsetFromCenter = (col + 0.5f - 0.44f) * previewIconSize;
        float offsetFromTop = (row + 0.5f - 0.44f) * previewIconSize;

        float scale = 0.88f * totalScale;
        PreviewItem i;
        if (recycle1 == null) {
            i = new PreviewItem(offsetFromCenter, offsetFromTop, scale);
        } else {
            i = recycle1;
            i.x = offsetFromCenter;
            i.y = offsetFromTop;
            i.scale = scale;
            // Reset so that a recycled item does not carry over an earlier brightness.
            i.brightness = 0;
        }
        return i;
    }

    /**
     * Translates by the item position plus the preview offsets, scales by item.scale and draws the
     * drawable as an mIconSize square. Its old bounds are saved in mTempRect and put back
     * afterwards, so drawing leaves the drawable's own bounds unchanged.
     */
    private void drawPreviewItem(Canvas canvas, PreviewItem item) {
        canvas.save();
        canvas.translate(item.x + mPreviewOffsetX, item.y + mPreviewOffsetY);
        canvas.scale(item.scale, item.scale);
        Drawable d = item.drawable;
        if (d != null) {
            mTempRect.set(d.getBounds());
            d.setBounds(0, 0, mIconSize, mIconSize);
            // A FastBitmapDrawable gets the item brightness swapped in for the draw. Other
            // drawables get a white SRC_ATOP color filter whose alpha is the brightness, where 0
            // leaves them untinted. DrawableWrapper instances are not drawn here.
            if (d instanceof FastBitmapDrawable) {
                FastBitmapDrawable fb = (FastBitmapDrawable) d;
                int oldBrightness = fb.getBrightness();
                fb.setBrightness(item.brightness);
                d.draw(canvas);
                fb.setBrightness(oldBrightness);
            } else if (!(d instanceof DrawableWrapper)) {
                d.setColorFilter(Color.argb(item.brightness, 255, 255, 255),
                        PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                d.clearColorFilter();
            }
            d.setBounds(mTempRect);
        }
        canvas.restore();
    }

    public Bitmap getFolderIconPreview() {
        // Renders the whole view into a bitmap and crops the preview square at the current
        // offsets; the view must be laid out, as a zero width or height makes createBitmap throw.
        Bitmap folderPreivewBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(folderPreivewBitmap);
        drawPreview(canvas);
        return Bitmap.createBitmap(folderPreivewBitmap,
                mPreviewOffsetX, mPreviewOffsetY, mPreviewSize, mPreviewSize);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Preview and badge are painted after the children so they cover the background, and only
        // while the launcher has a shared folder.
        if (mLauncher.sharedFolder != null) {
            drawPreview(canvas);
            if (mBadgeRenderer.hasBadge()) {
                mBadgeRenderer.badgeStyle = BubbleTextView.IconSize.DEFAULT;
                mBadgeRenderer.badgeSize = ColorUtils.getLargeIconWidth();
                mBadgeRenderer.draw(canvas);
            }
        }
    }

    /**
     * Sums badgeInfo.num over the contents and keeps the last badge whose num is exactly 1. A
     * total of 1 from such a badge marked showInParent shows its resource, or its text when res is
     * not positive; if it has neither, the badge stays as it was. Otherwise a positive total shows
     * the number when showNumberBadge is set, a dot when only showTextBadge is set, and nothing
     * else. For nums 2 and 1 the total is 3.
     */
    public final void updateBadge() {
        ArrayList<AppInfo2> apps = getFolderInfo().contents;
        if (apps != null) {
            int showInParent = 0;
            BadgeInfo info = null;

            for (AppInfo2 app : apps) {
                showInParent += app.badgeInfo.num;
                if (app.badgeInfo.num == 1) {
                    info = app.badgeInfo;
                }
            }

            if (showInParent == 1 && info != null && info.showInParent) {
                if (info == null) {
                    clearBadge();
                } else {
                    if (info.res > 0) {
                        int badgeType = info.res;
                        mBadgeRenderer.setBadgeType(badgeType);
                    } else if (!TextUtils.isEmpty(info.text)) {
                        setBadgeText(info.text);
                    }
                }
            } else if (FeatureFlags6.showNumberBadge && showInParent > 0) {
                setBadgeNum(showInParent);
            } else if (FeatureFlags6.showTextBadge && showInParent > 0) {
                mBadgeRenderer.setBadgeInfo(BadgeInfo.fromDot());
            } else {
                clearBadge();
            }
        }
    }

    private void setBadgeText(String text) {
        mBadgeRenderer.setText(text);
    }

    private void clearBadge() {
        mBadgeRenderer.clear();
    }

    public void setBadgeNum(int badgeNum) {
        mBadgeRenderer.setCount(badgeNum);
    }

    /**
     * Nothing is drawn when the folder is empty and not animating. Layout comes from the unsorted
     * first item, but the slots are filled from a sorted copy, so the preview shows the first four
     * items in comparator order.
     */
    private void drawPreview(Canvas canvas) {
        List<AppInfo2> items = mInfo.contents;
        int itemCount;
        if (items.size() != 0 || mIsAnimatingOpen) {
            AppLabelLoader loader = AppEnvironment.getInstance().labelLoader;
            boolean anim = mIsAnimatingOpen;
            if (anim) {
                // While opening, the layout is taken from the drag item's drawable, which must be
                // set at that point.
                layoutPreviewFrom(mDragItem.drawable);
            } else {
                layoutPreviewFrom(getItemDrawable(items.get(0), loader));
            }

            // Sorting a copy leaves the folder's own content order untouched.
            List<AppInfo2> apps = new ArrayList<>(items.size());
            apps.addAll(items);
            Collections.sort(apps, mItemComparators.comparator);

            itemCount = Math.min(items.size(), 4);

            if (!mIsAnimatingOpen) {
                // Slots are painted from the last to the first, each reusing mPreviewItem.
                for (int i = itemCount - 1; i >= 0; i--) {
                    mPreviewItem = computePreviewItem(i, mPreviewItem);
                    mPreviewItem.drawable = getItemDrawable(apps.get(i), loader);
                    drawPreviewItem(canvas, mPreviewItem);
                }
            } else {
                drawPreviewItem(canvas, mDragItem);
            }
        }
    }

    public static Drawable getCompoundIcon(TextView textView) {
        // Index 1 of the compound drawables is the top drawable; a PreloadIconDrawable is
        // unwrapped to its inner icon.
        Drawable top = textView.getCompoundDrawables()[1];
        if (top instanceof PreloadIconDrawable) {
            return ((PreloadIconDrawable) top).icon;
        } else {
            return top;
        }
    }

    private Drawable getItemDrawable(AppInfo2 appInfo, AppLabelLoader loader) {
        Bitmap icon = appInfo.getIcon(loader);
        FastBitmapDrawable iconDrawable = mLauncher.toFastBitmapDrawable(icon);
        // Items with a non-zero status are shown in grayscale.
        iconDrawable.setIsDisabled(appInfo.status != 0);
        return iconDrawable;
    }

    public final FolderIcon setTextVisible(boolean visible) {
        if (visible) {
            mTitleView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the title's layout space, so the icon does not shift when the title
            // is hidden.
            mTitleView.setVisibility(INVISIBLE);
        }
        return null;
    }

    /**
     * Slot geometry for one preview icon: x and y measured from the preview square's top-left,
     * scale applied to mIconSize, and brightness as a 0 to 255 amount used by drawPreviewItem.
     */
    public static final class PreviewItem {
        float x;
        float y;
        float scale;
        int brightness;
        public Drawable drawable;

        PreviewItem(float x, float y, float scale) {
            this.x = x;
            this.y = y;
            this.scale = scale;
            brightness = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mouse long-click helper is tried first; when it handles the event, press feedback is
        // cancelled and the event counts as consumed. Otherwise feedback starts on down and is
        // cancelled on up, on cancel, or on a move beyond the touch slop.
        boolean result = super.onTouchEvent(event);
        if (mLongPressHelper.handleMouseEvent(event)) {
            mPressFeedback.cancel();
            result = true;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mPressFeedback.start();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (!DisplayUtils.isWithinSlop(this,
                            event.getX(), event.getY(), mTouchSlop)) {
                        mPressFeedback.cancel();
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    mPressFeedback.cancel();
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // The slop depends on the display, so it is read once the view has a window.
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        // Also stops the press feedback started in onTouchEvent.
        mPressFeedback.cancel();
    }

    /**
     * The ring drawables, sBaseSize and sPaddingPx are static and loaded once per sNeedsLayout
     * cycle. Each instance animates mOuterScale and mInnerScale, which hold pixel sizes rather
     * than factors, and repaints mParent. animateShow and animateHide each cancel the other's
     * animator first.
     */
    public static final class FolderRingAnimator {

        public static Drawable sOuterRingDrawable = null;
        public static Drawable sInnerRingDrawable = null;

        public static int sBaseSize = -1;
        public static int sPaddingPx = -1;

        public int mX;
        public int mY;

        public float mOuterScale;
        public float mInnerScale;
        public CellLayout mParent;
        public FolderIcon mFolderIcon = null;
        private ValueAnimator mHideAnimator;
        private ValueAnimator mShowAnimator;

        public FolderRingAnimator(DesktopLauncher launcher, FolderIcon folderIcon) {
            mFolderIcon = folderIcon;
            Resources res = launcher.getResources();
            if (sNeedsLayout) {
                // Loading is only allowed on the main thread; any other thread throws, but only
                // when a reload is pending.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    throw new RuntimeException("FolderRingAnimator loading drawables on non-UI thread "
                            + Thread.currentThread());
                }

                sBaseSize = launcher.deviceProfile.folderIconSize;
                ThemeItem themeItem = AppEnvironment.getInstance().themeState.currentTheme;
                ThemePackage themePackage = ThemePackage.of(launcher, themeItem.packageName);
                // -1 marks that the theme gave no value, so a theme padding of 0 still overrides
                // the default. A missing theme dimen throws NotFoundException, which is swallowed
                // and leaves the default in place.
                int themeFolderBgPadding = -1;

                try {
                    if (themePackage != null) {
                        int id = themePackage.getIdentifier("folder_bg_padding", "dimen");
                        themeFolderBgPadding = themePackage.resources.getDimensionPixelSize(id);
                    }
                } catch (Resources.NotFoundException e) {
                }

                if (themeFolderBgPadding >= 0)
                    sPaddingPx = themeFolderBgPadding;
                else
                    sPaddingPx = res.getDimensionPixelSize(R.dimen.jn);

                sOuterRingDrawable = ContextCompat.getDrawable(launcher,
                        R.drawable.aji);
                sInnerRingDrawable = ContextCompat.getDrawable(launcher,
                        R.drawable.ajh);
                sFolderRing = ContextCompat.getDrawable(launcher,
                        R.drawable.ajj);
                // Cleared so that later instances reuse the loaded resources until invalidateCache
                // or onSaveInstanceState sets the flag again.
                sNeedsLayout = false;
            }
        }

        /**
         * Over 100 ms grows the outer ring to 1.3 and the inner ring to 1.15 times sBaseSize, so
         * for a base of 100 they go from 100 to 130 and to 115. The base size is captured when the
         * animation starts. The folder background is hidden at start and only made visible again
         * by animateHide.
         */
        public final void animateShow() {
            if (mHideAnimator != null) {
                mHideAnimator.cancel();
            }
            mShowAnimator = ViewAnimations.createFloatAnimator(0f, 1f);
            mShowAnimator.setDuration(100);
            final int size = sBaseSize;

            mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    final float percent = (Float) animation.getAnimatedValue();
                    mOuterScale = size * (1.0f + (0.3f * percent));
                    mInnerScale = size * (1.0f + (0.15f * percent));
                    if (mParent != null) {
                        mParent.invalidate();
                    }
                }
            });

            mShowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    if (mFolderIcon != null) {
                        mFolderIcon.mPreviewBackground.setVisibility(View.INVISIBLE);
                    }
                }
            });

            mShowAnimator.start();
        }

        /**
         * Runs the same curve backwards, 130 to 100 for the outer ring. At the end it drops this
         * ring from the parent's folderRings, repaints the parent and shows the folder background
         * again.
         */
        public final void animateHide() {
            if (mShowAnimator != null) {
                mShowAnimator.cancel();
            }
            mHideAnimator = ViewAnimations.createFloatAnimator(0f, 1f);
            mHideAnimator.setDuration(100);
            final int size = sBaseSize;
            mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (Float) animation.getAnimatedValue();
                    mOuterScale = size * (1.0f + (0.3f * (1 - percent)));
                    mInnerScale = size * (1.0f + (0.15f * (1 - percent)));
                    if (mParent != null) {
                        mParent.invalidate();
                    }
                }
            });

            mHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    if (mParent != null) {
                        CellLayout parent = mParent;
                        FolderRingAnimator ring = FolderRingAnimator.this;
                        if (parent.folderRings.contains(ring)) {
                            parent.folderRings.remove(ring);
                        }
                        parent.invalidate();
                    }
                    if (mFolderIcon != null) {
                        mFolderIcon.mPreviewBackground.setVisibility(View.VISIBLE);
                    }
                }
            });
            mHideAnimator.start();
        }

        public final void setPosition(int x, int y) {
            this.mX = x;
            mY = y;
        }
    }
}
