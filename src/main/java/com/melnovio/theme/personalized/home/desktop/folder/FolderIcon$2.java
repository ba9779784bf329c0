/*
 * Animation update listener that moves the icon's mDragItem from a starting x, y and scale toward
 * a target PreviewItem. It interpolates linearly with the animator's current value and repaints
 * the icon on every frame, so drawPreview shows the new position.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.animation.ValueAnimator;

public final class FolderIcon$2 implements ValueAnimator.AnimatorUpdateListener {
    final float val$startX;
    final FolderIcon.PreviewItem val$target;
    final float val$startY;
    final float val$startScale;
    final FolderIcon val$icon;
    final boolean val$reverse;

    public FolderIcon$2(FolderIcon folderIcon,
                        float startX, FolderIcon.PreviewItem target,
                        float startY, float startScale) {
        val$icon = folderIcon;
        val$reverse = false;
        val$startX = startX;
        val$target = target;
        val$startY = startY;
        val$startScale = startScale;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        float percent = (Float) animation.getAnimatedValue();
        if (val$reverse) {
            percent = 1 - percent;
            val$icon.mPreviewBackground.setAlpha(percent);
        }
        // Each field is the start plus percent times the distance to the target; for startX 10,
        // target.x 30 and percent 0.25, x becomes 10 + 0.25 × 20 = 15.
        val$icon.mDragItem.x = val$startX + percent *
                (val$target.x - val$startX);
        val$icon.mDragItem.y = val$startY + percent *
                (val$target.y - val$startY);
        val$icon.mDragItem.scale = val$startScale + percent *
                (val$target.scale - val$startScale);
        val$icon.invalidate();
    }
}
