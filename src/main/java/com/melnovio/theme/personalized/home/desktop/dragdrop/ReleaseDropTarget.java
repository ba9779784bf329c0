/*
 * Breaks up a non-empty folder after the user confirms in a DualActionTipDialog. animateBack first
 * clears the base drag state and tells a VisibilityListener source it is hidden, then runs the
 * base animation, whose end calls this class's onDropComplete to log the release and show the
 * dialog. Accepting locks the source and dissolves the folder; cancelling unlocks it.
 */
package com.melnovio.theme.personalized.home.desktop.dragdrop;

import android.content.Context;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.DualActionTipDialog;
import com.melnovio.theme.personalized.home.FolderInfo;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.VisibilityListener;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;

public class ReleaseDropTarget extends ButtonDropTarget {
    public ReleaseDropTarget(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReleaseDropTarget(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        color = getResources().getColor(R.color.gg);
        setDrawable(R.drawable.ic_release_launcher);
    }

    @Override
    protected final boolean isDropAccepted(DragSource dragSource, Object info) {
        // Empty folders are rejected along with every non-folder item.
        return dragSource.isReleaseAllowed() && (info instanceof FolderInfo && !((FolderInfo) info).contents.isEmpty());
    }

    @Override
    public final void animateBack(final DragObject dragObject) {
        // The base onDropComplete runs here, before the animation, because this class's override
        // shows the dialog instead of calling it.
        super.onDropComplete(dragObject);
        if (dragObject.dragSource instanceof VisibilityListener) {
            ((VisibilityListener) dragObject.dragSource).onHidden();
        }
        super.animateBack(dragObject);
    }

    @Override
    public final void onDropComplete(final DragObject dragObject) {
        // Workspace drag info is captured when the dialog opens.
        cellLayoutTarget = launcher.workspace.getDragInfo();
        // The cast matches isDropAccepted, which admits only FolderInfo.
        final FolderInfo folder = (FolderInfo) dragObject.dragInfo;
        SharedFolder.logFolderEvent("Desktop_Folder_Released", folder);

        final Runnable onAccept = new Runnable() {
            @Override
            public void run() {
                setDragSourceLocked(dragObject.dragSource, true);
                launcher.dissolveFolder(folder);
            }
        };

        final Runnable onCancel = new Runnable() {
            @Override
            public void run() {
                setDragSourceLocked(dragObject.dragSource, false);
            }
        };
        new DualActionTipDialog(launcher, onAccept, onCancel).show();
    }

    /**
     * Same as DeleteDropTarget's: only VisibilityListener sources receive the lock state.
     */
    static void setDragSourceLocked(DragSource dragSource, boolean locked) {
        if (dragSource instanceof VisibilityListener) {
            ((VisibilityListener) dragSource).onVisibilityChanged(locked);
        }
    }
}
