/*
 * Horizontal strip of theme promotion tiles followed by a "more" tile that opens the customize
 * screen on its theme tab. setThemes copies the config's items into a queue and passes it to
 * ThemePromotionConfig.rotateItems. A Handler then turns queued items into tiles one message at a
 * time, skipping themes whose package is already installed, and adds the more tile 300 ms after
 * the queue empties. Clicks open a promoted theme online or the customize screen, and a slide is
 * logged once per gesture.
 */
package com.melnovio.theme.personalized.home.desktop.search.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.ThemePromotionConfig;
import com.melnovio.theme.personalized.home.PromotionItem;
import com.melnovio.theme.personalized.home.ThemeEntryTracker;
import com.melnovio.theme.personalized.home.DisplayUtils;

import java.util.LinkedList;

public class ThemePromotionsScrollView extends HorizontalScrollView implements View.OnClickListener
{

    /**
     * Sentinel tag for the more tile, compared by identity in onClick.
     */
    private Object moreTag = new Object();
    private ViewGroup container;
    /**
     * Items still waiting to become tiles, taken from the front by the handler.
     */
    private LinkedList<PromotionItem> pendingThemes = new LinkedList<>();
    private ThemePromotionConfig themes;
    private ThemePromotionsHandler handler;
    private DesktopLauncher host;
    /**
     * Reset on ACTION_DOWN and set by the first scroll change after it, so each gesture logs at
     * most one slide.
     */
    private boolean slideReported = false;
    
    public ThemePromotionsScrollView (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        handler = new ThemePromotionsHandler();
        host = DesktopLauncher.getLauncher(context);
    }
    
    @Override
    protected void onFinishInflate ()
    {
        super.onFinishInflate();
        // Tiles are added to the first child of this scroll view, which must exist before
        // setThemes runs.
        container = (ViewGroup)getChildAt(0);
    }

    public void setThemes (ThemePromotionConfig themes)
    {
        // Only the first non-null config is used. Passing null leaves the field null, so a later
        // call still takes effect.
        if (this.themes != null)
            return;
        this.themes = themes;
        if (this.themes != null)
        {
            // Cancels queued messages and removes old tiles so a refill starts empty.
            handler.removeCallbacksAndMessages(null);
            container.removeAllViewsInLayout();
            pendingThemes.clear();
            pendingThemes.addAll(this.themes.items);
            // The queue goes through rotateItems, with three preference key names and the value 4,
            // before any tile is taken from it.
            ThemePromotionConfig.rotateItems(pendingThemes, "theme_search_promotions_all_steps",
                    "theme_search_promotions_over_count", "theme_search_promotions_show_times", 4);
            
            // An empty queue posts nothing, so neither theme tiles nor the more tile are added.
            if (!pendingThemes.isEmpty())
                handler.sendMessage(Message.obtain(handler, 1, pendingThemes.removeFirst()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev)
    {
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            slideReported = false;
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged (int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!slideReported)
        {
            slideReported = true;
            Analytics.logEvent("Theme_InSearch_Slide", "type", (l > oldl) ? "Right" : "Left");
        }
    }

    @SuppressLint("HandlerLeak")
    final class ThemePromotionsHandler extends Handler
    {

        @Override
        public final void handleMessage (Message msg)
        {
            boolean destroyed = false;
            // Once the host launcher is destroyed, every queued message is removed and no view is
            // added, which stops the chain.
            if (host.isDestroyed())
            {
                removeCallbacksAndMessages(null);
                destroyed = true;
            }
            if (!destroyed)
                switch (msg.what)
                {
                case 0: // more tile
                    {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.rh, container, false);
                        view.setOnClickListener(ThemePromotionsScrollView.this);
                        view.setFocusable(true);
                        view.setTag(moreTag);
                        container.addView(view);
                    }
                    break;
                case 1: // theme tile
                    {
                        PromotionItem item = (PromotionItem)msg.obj;
                        // Themes whose package is already installed get no tile, but the chain
                        // still continues to the next item. For example, if two of three items are
                        // installed, one tile appears, followed by the more tile.
                        if (!DisplayUtils.isPackageInstalled(item.packageName))
                        {
                            BubbleTextView view = (BubbleTextView)LayoutInflater.from(getContext()).inflate(R.layout.rg, container, false);
                            view.applyFromPromotionItem(item, true, false);
                            // The label colour comes from the host's resources rather than the
                            // inflated layout's default.
                            view.setTextColor(ContextCompat.getColor(host, R.color.lv));
                            view.setOnClickListener(ThemePromotionsScrollView.this);
                            view.setFocusable(true);
                            container.addView(view);
                        }
                        if (!pendingThemes.isEmpty())
                            sendMessage(Message.obtain(handler, 1, pendingThemes.removeFirst()));
                        else
                            sendMessageDelayed(Message.obtain(handler, 0), 300);
                    }
                    break;
                }
        }

    }

    @Override
    public void onClick (View v)
    {
        // A view whose tag is a PromotionItem opens that theme online and records the entry under
        // its package name. The more tile is recognised by its sentinel tag instead.
        if (v.getTag() instanceof PromotionItem)
        {
            String packageName = ((PromotionItem)v.getTag()).packageName;
            host.openThemeOnline(v, "Search");
            Analytics.logEvent("Theme_InSearch_Clicked");
            ThemeEntryTracker.trackEntry(packageName, "InSearch");
        } else if (v.getTag() == moreTag)
        {
            Analytics.logEvent("Theme_InSearch_MoreClicked");
            // Opens the customize screen with theme_tab set to 1 so it starts on that tab.
            Intent intent = CustomizeActivity.createIntent(host, "From Search", 0);
            intent.putExtra("theme_tab", 1);
            host.startActivity(intent);
        }
    }

}
