package com.melnovio.theme.personalized.home.desktop.hideapps;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DeviceProfile;
import com.melnovio.theme.personalized.home.DragController;
import com.melnovio.theme.personalized.home.DragLayer2;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.HideAppsAdapter;
import com.melnovio.theme.personalized.home.HideAppsPrefs;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.R;

import java.util.Map;

/**
 * The hide-apps page (Menu → Hide apps). It opens collapsed, on the unlock pattern: the first
 * pattern of 4 dots or more is enrolled (its salted hash kept in HideAppsPrefs), later ones must
 * match it. Unlocked, it expands to the grid of hidden apps; "Choose apps" lists every app to hide
 * or show it. A hidden app is started by a tap, and dragged to the desktop it is shown again.
 */
public class HideAppsFeatureView extends LinearLayout implements LauncherStateHandler, DragSource,
        UnlockPatternView.PatternResultListener, View.OnLongClickListener {

    public HideAppsAdapter appsAdapter;
    public boolean isSingleHandMode;
    private DesktopLauncher launcher;
    private DragController dragController;
    private TextView title;
    private UnlockPatternView patternView;
    private HideRecyclerView appsView;
    private TextView editButton;
    private boolean open;
    private boolean expanded;
    private ItemInfo2 deletingItem;

    public HideAppsFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof DesktopLauncher) {
            launcher = (DesktopLauncher) context;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(R.id.hide_apps_title);
        patternView = findViewById(R.id.hide_apps_pattern);
        patternView.setResultListener(this);
        appsView = findViewById(R.id.apk);
        DeviceProfile profile = launcher == null ? null : launcher.deviceProfile;
        appsAdapter = new HideAppsAdapter(getContext(), profile == null ? 4 : profile.hideAppsColumns);
        appsAdapter.setListeners(launcher, this);
        appsView.setLayoutManager(appsAdapter.gridHelper.layoutManager);
        appsView.setAdapter(appsAdapter);
        editButton = findViewById(R.id.hide_apps_edit);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChoosing(!appsAdapter.isChoosing());
            }
        });
        collapse();
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    public boolean isOpen() {
        return open;
    }

    /** On the pattern page, not yet unlocked. */
    public boolean isCollapsed() {
        return open && !expanded;
    }

    public boolean isExpanded() {
        return open && expanded;
    }

    /** Back from choosing apps to the grid of hidden apps. */
    public void showRootIfExpanded() {
        if (isExpanded() && appsAdapter.isChoosing()) {
            setChoosing(false);
        }
    }

    private void setChoosing(boolean choosing) {
        appsAdapter.setChoosing(choosing);
        editButton.setText(choosing ? R.string.hide_apps_done : R.string.hide_apps_edit);
        title.setText(choosing ? R.string.hide_apps_edit : R.string.hide_apps_hidden);
    }

    private void collapse() {
        expanded = false;
        String pattern = HideAppsPrefs.getPattern();
        patternView.setPasswordToVerify(pattern);
        title.setText(TextUtils.isEmpty(pattern) ? R.string.hide_apps_set_pattern : R.string.hide_apps_unlock);
        patternView.setVisibility(VISIBLE);
        appsView.setVisibility(GONE);
        editButton.setVisibility(GONE);
    }

    private void expand() {
        expanded = true;
        patternView.setVisibility(GONE);
        appsView.setVisibility(VISIBLE);
        editButton.setVisibility(VISIBLE);
        setChoosing(false);
    }

    @Override
    public void onPatternHashed(String patternStr) {
        // A pattern shorter than 4 dots comes as null and is not kept.
        if (patternStr != null) {
            HideAppsPrefs.setPattern(patternStr);
            expand();
        }
    }

    @Override
    public void onPatternVerified(boolean isVerified) {
        if (isVerified) {
            expand();
        } else {
            title.setText(R.string.hide_apps_wrong);
            UnlockPatternView.shakeView(title);
        }
    }

    // ---------------------------------------------------------------- dragging hidden apps out

    @Override
    public boolean onLongClick(View v) {
        if (dragController == null || !(v.getTag() instanceof AppInfo2)) {
            return false;
        }
        int[] pos = new int[2];
        v.getLocationInWindow(pos);
        dragController.startDrag(v, pos[0], pos[1], this, v.getTag(), null);
        return true;
    }

    /** A hidden app dropped on the desktop is shown again. */
    public void onDrop(DragLayer2.DragObject d) {
        if (d.dragInfo instanceof AppInfo2 && ((AppInfo2) d.dragInfo).componentName != null) {
            HideAppsPrefs.setHidden(((AppInfo2) d.dragInfo).componentName.flattenToShortString(), false);
            appsAdapter.refresh();
        }
        if (dragController != null) {
            dragController.notifyDropComplete(d);
        }
    }

    public void onDragBegin() {
        appsAdapter.refresh();
    }

    public void setIsDeletingItemInfo(ItemInfo2 item) {
        deletingItem = item;
    }

    public void resetDragState() {
        deletingItem = null;
        appsAdapter.refresh();
    }

    @Override
    public boolean isDragAllowed() {
        return false;
    }

    @Override
    public boolean isDropInfoAllowed() {
        return true;
    }

    @Override
    public boolean isReleaseAllowed() {
        return false;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public void onDropCompleted(View target, DragLayer2.DragObject d, boolean success, boolean accepted) {
        appsAdapter.refresh();
    }

    // ---------------------------------------------------------------- the page in the navigator

    @Override
    public String getDescription() {
        return "HideApps";
    }

    @Override
    public void setParams(Map<String, Object> params) {
    }

    @Override
    public void start() {
        open = true;
    }

    @Override
    public void setVisible(boolean visible) {
        open = true;
        collapse();
        setVisibility(VISIBLE);
        bringToFront();
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        open = false;
        setVisibility(GONE);
        collapse();
        // The menu that opened it left the wallpaper's overlay on; it goes with the view, as with the drawer.
        ValueAnimator hide = launcher == null ? null : launcher.wallpaperLayout.createHideAnimator(160);
        if (hide != null) {
            hide.start();
        }
    }

    @Override
    public void reset() {
        setEnabled(false);
    }

    @Override
    public boolean isEqualTo(LauncherStateHandler handler) {
        // Opens over the workspace only.
        return handler == null;
    }

    @Override
    public boolean isAvailable() {
        // Back leaves the apps list for the grid first, then closes the page.
        if (isExpanded() && appsAdapter.isChoosing()) {
            setChoosing(false);
            return true;
        }
        return false;
    }
}
