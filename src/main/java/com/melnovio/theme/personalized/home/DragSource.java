package com.melnovio.theme.personalized.home;

import android.view.View;

/** Where a drag starts (the workspace, a folder, the drawer): what its items may be dropped on. */
public interface DragSource {
    /** Dropping on Remove is allowed. */
    boolean isDragAllowed();

    /** Dropping on App info is allowed. */
    boolean isDropInfoAllowed();

    /** Dropping on Release folder is allowed. */
    boolean isReleaseAllowed();

    float getIntrinsicIconScaleFactor();

    /** The drag ended on target (null when none); success tells whether the target took it. */
    void onDropCompleted(View target, DragLayer2.DragObject d, boolean success, boolean accepted);
}
