/*
 * Runs an action once, just before the view's next draw, then unregisters itself. attach registers
 * the same object as both a pre-draw and an attach-state listener. Either the first onPreDraw or
 * the view leaving its window calls detach, which removes both registrations, so a detached view
 * never triggers the action.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 一个OnPreDrawListener类，并实现了View.OnAttachStateChangeListener接口，设置这两个监听器：
 * 一个监听表明view树将重新绘制；一个监听表明view从窗口分离。这两种情况都会取消对OnPreDrawListener的注册
 */
final class PreDrawOnceListener implements
        View.OnAttachStateChangeListener,
        ViewTreeObserver.OnPreDrawListener {

    /** 要监听绘制的View */
    private final View view;
    /**
     * view树的观察器，view重新附加到窗口时会更新
     */
    private ViewTreeObserver observer;
    /** 要执行的操作 */
    private final Runnable action;

    /** 保存view、它当前的视图树观察者和要执行的操作 */
    private PreDrawOnceListener(View view, Runnable action) {
        this.view = view;
        // 保存当前的视图树观察者
        observer = view.getViewTreeObserver();
        this.action = action;
    }

    /** 创建一个PreDrawOnceListener的对象，并注册两个监听 */
    public static PreDrawOnceListener attach(View view, Runnable action) {
        PreDrawOnceListener preDrawListener = new PreDrawOnceListener(view, action);
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        view.addOnAttachStateChangeListener(preDrawListener);
        return preDrawListener;
    }

    /** 实现OnPreDrawListener接口方法 */
    @Override
    public final boolean onPreDraw() {
        // 把这个类作为监听器从视图树中删除
        detach();
        // 执行操作
        action.run();
        // Detaching before the action runs means a redraw caused by the action cannot run it
        // again. Returning true lets the current draw go ahead.
        return true;
    }

    
    private void detach() {
        if (observer.isAlive())
            // 观察者仍然有效，直接从它上面移除
            observer.removeOnPreDrawListener(this);
        else
            // 否则从view当前的视图树观察者上移除
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        
        view.removeOnAttachStateChangeListener(this);
    }

    /** 实现OnAttachStateChangeListener接口方法 */
    @Override
    public final void onViewAttachedToWindow(View v) {
        // 拿到对应窗口的树观察者对象
        observer = v.getViewTreeObserver();
    }

    /** 实现OnAttachStateChangeListener接口方法 */
    @Override
    public final void onViewDetachedFromWindow(View v) {
        // view从窗口分离时取消监听
        detach();
    }
}
