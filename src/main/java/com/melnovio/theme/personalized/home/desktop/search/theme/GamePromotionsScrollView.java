/*
 * Horizontal strip of game promotion tiles followed by a final "more" tile that opens the game
 * list. setGames queues the games and posts the first one to a Handler. Each handled message adds
 * one tile and posts the next game, so tiles appear one per message rather than in one pass. When
 * the queue is empty, the more tile is added 300 ms later. The strip logs one slide event per
 * touch gesture. All queued work is dropped once the hosting launcher is destroyed.
 */
package com.melnovio.theme.personalized.home.desktop.search.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bravoria.gamecenter.Game;
import com.bravoria.gamecenter.GameListActivity;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.HomeItem3;
import com.melnovio.theme.personalized.home.GameMsgItemView;

import java.util.LinkedList;
import java.util.List;

public class GamePromotionsScrollView extends HorizontalScrollView implements View.OnClickListener
{

    /**
     * Sentinel tag that marks the more tile. onClick compares against it by identity.
     */
    private Object moreTag = new Object();
    private ViewGroup container;
    /**
     * Games not yet turned into tiles. The handler removes them from the front one at a time.
     */
    private LinkedList<Game> pendingGames = new LinkedList<>();
    private List<Game> games;
    private GamePromotionsHandler handler;
    private DesktopLauncher host;
    /**
     * Cleared on each ACTION_DOWN and set on the first scroll change after it, giving at most one
     * slide log per gesture.
     */
    private boolean slideReported = false;
    
    public GamePromotionsScrollView (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        handler = new GamePromotionsHandler();
        host = DesktopLauncher.getLauncher(context);
    }
    
    @Override
    protected void onFinishInflate ()
    {
        super.onFinishInflate();
        // Tiles go into the first child of the scroll view, so the layout must provide a ViewGroup
        // there before setGames is called.
        container = (ViewGroup)getChildAt(0);
    }

    public void setGames (List<Game> games)
    {
        // Only the first non-null list is accepted. A null argument leaves games null, so a later
        // call can still set them.
        if (this.games != null)
            return;
        this.games = games;
        if (this.games != null)
        {
            // Drops pending messages and clears existing tiles and the queue before refilling, so
            // no tiles are duplicated.
            handler.removeCallbacksAndMessages(null);
            container.removeAllViewsInLayout();
            pendingGames.clear();
            pendingGames.addAll(this.games);
            // Starts the chain. For example, with games A, B and C, messages add A, then B, then
            // C; after C the queue is empty, so the more tile follows 300 ms later. An empty list
            // adds no tiles at all, not even the more tile.
            if (!pendingGames.isEmpty())
                handler.sendMessage(Message.obtain(handler, 1, pendingGames.removeFirst()));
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
        // Direction comes from the horizontal offset: a larger new offset l than oldl is logged as
        // Right, and anything else as Left.
        if (!slideReported)
        {
            slideReported = true;
            Analytics.logEvent("Games_InSearch_Slide", true, "type", (l > oldl) ? "Right" : "Left");
        }
    }

    @SuppressLint("HandlerLeak")
    final class GamePromotionsHandler extends Handler
    {

        @Override
        public final void handleMessage (Message msg)
        {
            boolean destroyed = false;
            // After the launcher is destroyed, clears all remaining messages and adds nothing,
            // which also ends the chain.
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
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.r1, container, false);
                        view.setOnClickListener(GamePromotionsScrollView.this);
                        view.setFocusable(true);
                        view.setTag(moreTag);
                        container.addView(view);
                    }
                    break;
                case 1: // game promotion tile
                    {
                        Game game = (Game)msg.obj;
                        GameMsgItemView view = new GameMsgItemView(getContext(), 1);
                        view.bind(new HomeItem3(2, game));
                        // Each game tile is 85.33 dp wide with 7 dp margins on both sides.
                        int tileWidth = DisplayUtils2.dpToPx(85.33f);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tileWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = lp.rightMargin = DisplayUtils2.dpToPx(7.0f);
                        container.addView(view, lp);
                        if (!pendingGames.isEmpty())
                            sendMessage(Message.obtain(handler, 1, pendingGames.removeFirst()));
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
        // Only the more tile carries moreTag. It sets two launch flags before opening the game
        // list from the host.
        if (v.getTag() == moreTag)
        {
            Analytics.logEvent("Games_InSearch_MoreClicked");
            PrefsManager lp = PrefsManager.get(AppContext.context);
            lp.putBoolean("gameIsOpenFromSearch",true);
            lp.putBoolean("isBackGameClicked",false);
            Intent gameCenterIntent = new Intent(getContext(), GameListActivity.class);
            host.startActivity(gameCenterIntent);
        }
    }

}
