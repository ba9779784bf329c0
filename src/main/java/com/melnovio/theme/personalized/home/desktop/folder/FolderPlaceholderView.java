/*
 * View placed in a SharedFolderPagedView whose add button and own clicks go to the SharedFolder
 * given to setFolder; that call must come after inflation, since mAddButton is looked up in
 * onFinishInflate. Each touch is checked against the vertical span of the touch area. Touches
 * inside it set the parent's tapCancelled; others go to the parent's handleTouch first and clear
 * it. Every touch then continues through normal dispatch.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.R;

public class FolderPlaceholderView extends LinearLayout {
    private ImageView mAddButton;
    private View mTouchArea;

    public FolderPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFolder(SharedFolder folder) {
        mAddButton.setOnClickListener(folder);
        setOnClickListener(folder);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAddButton = (ImageView) findViewById(R.id.alv);
        mTouchArea = findViewById(R.id.alu);
        mAddButton.setTag("AddButton");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: with the touch area spanning 0 to 48, a touch at y 30 sets tapCancelled and is
        // not passed to handleTouch, while one at y 60 is. The parent must be a
        // SharedFolderPagedView, or the cast throws.
        final int y = (int) event.getY();
        boolean touchedOnHeader = mTouchArea.getTop() <= y
                && y <= mTouchArea.getBottom();
        SharedFolderPagedView parent = (SharedFolderPagedView) getParent();
        if (touchedOnHeader) {
            parent.tapCancelled = true;
        } else {
            parent.handleTouch(event);
            parent.tapCancelled = false;
        }
        return super.dispatchTouchEvent(event);
    }
}
