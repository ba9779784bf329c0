package com.melnovio.theme.personalized.home.actionsheet;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.ComponentUid;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DragLayer2;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ShortcutAction;
import com.melnovio.theme.personalized.home.ShortcutClickListener;
import com.melnovio.theme.personalized.home.ShortcutFactory;
import com.melnovio.theme.personalized.home.ShortcutItem;
import com.melnovio.theme.personalized.home.ShortcutLoader;
import com.melnovio.theme.personalized.home.desktop.DragLayer;

import java.util.List;

/**
 * The long-press action sheet of an app or folder icon: Remove, Uninstall, App info or Unpack,
 * shown above the icon on the drag layer. The entries are built in the background and added as
 * they come; a tap runs the action (ShortcutClickListener).
 */
public class ActionSheetContainer extends LinearLayout {

    public boolean isShowing;
    /** The icon the sheet is shown for. */
    View anchor;
    public View.OnClickListener clickListener;
    final DesktopLauncher launcher;
    private final ShortcutFactory factory;

    public ActionSheetContainer(Context context) {
        super(context);
        launcher = DesktopLauncher.getLauncher(context);
        factory = new ShortcutFactory(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.action_sheet_background);
        clickListener = new ShortcutClickListener(context);
    }

    /** Shows the sheet for the icon; the actions depend on the item (a system app has no Uninstall). */
    public static ActionSheetContainer create(View anchor) throws PackageManager.NameNotFoundException {
        ItemInfo2 item = (ItemInfo2) anchor.getTag();
        Context context = anchor.getContext();
        List<String> actionKeys = ShortcutAction.getActionTypes(item, context);
        ActionSheetContainer sheet = new ActionSheetContainer(context);
        DragLayer dragLayer = sheet.launcher.dragLayer;
        dragLayer.addView(sheet, new DragLayer.LayoutParams(DragLayer.LayoutParams.WRAP_CONTENT, DragLayer.LayoutParams.WRAP_CONTENT));
        Rect r = new Rect();
        dragLayer.getDescendantRect(anchor, r);
        sheet.setX(r.left);
        sheet.setY(Math.max(0, r.top - anchor.getHeight()));
        sheet.isShowing = true;
        sheet.anchor = anchor;
        // A folder has no app of its own: its actions (Remove, Unpack) are the launcher's.
        ComponentName component = item.getTargetComponent();
        if (component == null) {
            component = new ComponentName(context, DesktopLauncher.class);
        }
        new Handler(ComponentUid.getBackgroundLooper()).post(new ShortcutLoader(sheet, component,
                actionKeys, item.user, new Handler(Looper.getMainLooper()), anchor));
        return sheet;
    }

    /** Adds one action at its index. */
    void addEntry(int index, ShortcutEntry entry) {
        TextView row = new TextView(getContext());
        row.setText(labelOf(entry.item.action.action));
        row.setCompoundDrawablesWithIntrinsicBounds(factory.getIcon(entry.item), null, null, null);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTag(entry);
        row.setOnClickListener(entry.clickListener);
        addView(row, Math.min(index, getChildCount()));
    }

    int labelOf(String action) {
        switch (action) {
            case "UNINSTALL":
                return R.string.action_uninstall;
            case "APP_INFO":
                return R.string.action_app_info;
            case "UNPACK":
                return R.string.action_unpack;
            default:
                return R.string.action_remove;
        }
    }

    /** The sheet stays on the screen: over an icon at the right edge it moves left. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getParent() instanceof View) {
            setX(Math.max(0, Math.min(getX(), ((View) getParent()).getWidth() - w)));
        }
    }

    public void dismiss() {
        isShowing = false;
        if (getParent() != null) {
            launcher.dragLayer.removeView(this);
        }
    }

    /** One action of the sheet, the tag of its row: the action and the icon it acts on. */
    public static final class ShortcutEntry extends ItemInfo2 {
        public final ShortcutItem item;
        public final View.OnClickListener clickListener;
        public final View view;

        public ShortcutEntry(ShortcutItem item, View.OnClickListener clickListener, View view) {
            this.item = item;
            this.clickListener = clickListener;
            this.view = view;
            if (view.getTag() instanceof ItemInfo2) {
                user = ((ItemInfo2) view.getTag()).user;
            }
        }
    }

    /** Adds an entry on the main thread. */
    public final class ShortcutPoster implements Runnable {
        final int index;
        final ShortcutEntry entry;

        public ShortcutPoster(int index, ShortcutEntry entry) {
            this.index = index;
            this.entry = entry;
        }

        @Override
        public void run() {
            if (isShowing) {
                addEntry(index, entry);
            }
        }
    }

    /** While the icon is dragged: leaving the icon closes the sheet. Nothing is dropped on it. */
    public static final class DeleteDropTarget implements DragLayer2 {
        final ActionSheetContainer sheet;

        public DeleteDropTarget(ActionSheetContainer sheet) {
            this.sheet = sheet;
        }

        @Override
        public boolean isDropEnabled() {
            return sheet.isShowing;
        }

        @Override
        public boolean acceptDrop(DragObject d) {
            return false;
        }

        @Override
        public void onDrop(DragObject d, PointF point) {
        }

        @Override
        public void onDragEnter(DragObject d) {
        }

        @Override
        public void onDragHoverStart(DragObject d) {
        }

        @Override
        public void onDragExit(DragObject d) {
            // let go over the icon, the sheet stays for its entries
            if (!d.dragComplete) {
                sheet.dismiss();
            }
        }

        @Override
        public void animateBack(DragObject d) {
        }

        @Override
        public void getHitRectRelativeToDragLayer(Rect outRect) {
            sheet.launcher.dragLayer.getDescendantRect(sheet.anchor, outRect);
        }
    }
}
