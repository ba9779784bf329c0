/*
 * Rebuilds a shortcut's icon by adding a shadow to a bitmap drawable. Then, on the UI thread, it
 * finds the matching BubbleTextView for the position, sets the new icon and bitmap on it and
 * starts an animation. The bitmap work runs on whatever thread runs the task; all view updates go
 * through runOnUiThread.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

final class IconUpdateTask implements Runnable {
    final Drawable drawable;
    final DesktopLauncher activity;
    final int position;
    /**
     * Chooses the animation: true plays animateIn, false starts the view's animator.
     */
    final boolean flag;

    IconUpdateTask(Drawable drawable, DesktopLauncher activity, int position, boolean flag) {
        this.drawable = drawable;
        this.activity = activity;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public final void run() {
        Bitmap original = ((BitmapDrawable) drawable).getBitmap();
        final Bitmap processed = ShadowGenerator.getInstance().createShadow(original);
        final BitmapDrawable icon = new BitmapDrawable(activity.getResources(), processed);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The activity is checked again inside the bindItem callback, since that callback
                // may run later, after the activity is destroyed.
                if (activity.isDestroyed()) return;
                activity.model.bindItem(position, itemId -> {
                    if (activity.isDestroyed()) return;
                    int childIndex = activity.workspace.findChildIndex(itemId, false);
                    View view = activity.findViewInLayout(position, childIndex,
                            ComponentUid.findFolderForFeature(position));
                    if (view != null && view instanceof BubbleTextView) {
                        ((BubbleTextView) view).setIcon(icon);
                        ((BubbleTextView) view).getShortcutInfo().iconBitmap = processed;
                        if (flag) {
                            ((BubbleTextView) view).animateIn();
                        } else {
                            ((BubbleTextView) view).animator.start();
                        }
                    }
                });
            }
        });
    }
}
