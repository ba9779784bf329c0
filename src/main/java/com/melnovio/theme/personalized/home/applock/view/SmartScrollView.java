package com.melnovio.theme.personalized.home.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * {@link ScrollView} that provide on-scroll callback
 */
public class SmartScrollView extends ScrollView {

   // interface
   public interface OnScrollChangedListener {

      /**
       * Called when the ScrollView's scroll offset changes. This only reports
       * changes to the Y offset.
       *
       * @param scrollY The Y scroll position
       */
      void onScrolled(int scrollY);
   }

   /**
    * At most one listener is held: setting another replaces it, and null stops the callbacks.
    */
   private OnScrollChangedListener mScrollListener;

   // constructors

   public SmartScrollView(Context context) {
      this(context, null);
   }

   public SmartScrollView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public SmartScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * Register a listener that will get notified when the ScrollView is scrolled
    * @param onScrollChangedListener listener to get notified
    */
   public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
      this.mScrollListener = onScrollChangedListener;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      // Super runs first so the scroll state is current when the listener is called. Only t, the
      // new vertical offset, is forwarded; horizontal changes are passed on as the same Y.
      super.onScrollChanged(l, t, oldl, oldt);
      if (mScrollListener != null) {
         mScrollListener.onScrolled(t);
      }
   }
}
