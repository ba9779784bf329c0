/*
 * A ViewSwitcher that hosts ad content. The constructor records the ad unit and format in an
 * AdRequestInfo, then creates and initializes an AdViewController, which later receives this
 * view's attach and detach events. Touches are shown to the request info while interception is on
 * but are never consumed. removeAllViews destroys every AdWebView child after detaching it.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public final class AdSwitcherView extends ViewSwitcher {

    public final AdRequestInfo settings;
    public final AdViewController viewController;
    /**
     * Set to true by the constructor; while true, each intercepted touch is passed to
     * settings.handleTouch.
     */
    public boolean interceptEnabled;

    public AdSwitcherView(Context context, String adUnitId, String adFormat,
                   ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener,
                   ViewTreeObserver.OnScrollChangedListener onScrollChangedListener) {
        super(context);
        this.settings = new AdRequestInfo(context);
        this.settings.adUnitId = adUnitId;
        this.settings.adFormat = adFormat;
        this.interceptEnabled = true;
        // The controller gets the Activity only when the context is one; any other Context, such
        // as an application context, gives it a null activity.
        if(context instanceof Activity) {
          this.viewController = new AdViewController((Activity) context, this, onGlobalLayoutListener, onScrollChangedListener);
        } else {
          this.viewController = new AdViewController(null, this, onGlobalLayoutListener, onScrollChangedListener);
        }
        this.viewController.initialize();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.viewController != null) {
            this.viewController.onAttachedToWindow();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.viewController != null) {
            this.viewController.onDetachedFromWindow();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.interceptEnabled) {
            this.settings.handleTouch(ev);
        }
        // Returning false lets every touch continue to the children, so the switcher only observes
        // them.
        return false;
    }

    @Override
    public final void removeAllViews() {
        // The AdWebView children are collected first because super.removeAllViews empties the
        // child list that getChildAt reads.
        List arrayList = new ArrayList();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (!(childAt == null || !(childAt instanceof AdWebView))) {
                arrayList.add((AdWebView) childAt);
            }
        }
        super.removeAllViews();
        ArrayList arrayList2 = (ArrayList) arrayList;
        int size = arrayList2.size();
        int i2 = 0;
        // Each collected web view is destroyed only after it has been removed from this layout.
        while (i2 < size) {
            Object obj = arrayList2.get(i2);
            i2++;
            ((AdWebView) obj).destroy();
        }
    }
}
