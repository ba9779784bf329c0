/*
 * Renders the home-screen search bar: a text line that rotates through trending words, a search
 * icon and an optional second icon, all tinted to follow the current font color. After inflation
 * it sends clicks to the hosting launcher activity, registers a broadcast receiver for a
 * screen-off action and user-present, and starts the trending loop. A Handler drives that loop:
 * each message 1 posts a half-second delayed update that shows the next stored word, posts it on
 * the event bus and advances the stored index, then, while trending is active, schedules the next
 * message one minute later. Event-bus messages received while attached restart or stop that loop,
 * re-tint the bar or swap its background.
 */
package com.melnovio.theme.personalized.home.desktop.search;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.VoiceSearchHelper;
import com.melnovio.theme.personalized.home.GuideManager;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ColorUtils;
import com.melnovio.theme.personalized.home.IntentHandler;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ReceiverRegistry;
import com.melnovio.theme.personalized.home.ScreenStateReceiver2;
import com.melnovio.theme.personalized.home.SearchPrefs;

public class SearchBar extends RelativeLayout implements EventListener {
    private TextView trendingText;
    private ImageView searchIcon;
    private ImageView secondaryIcon;
    /**
     * Created and registered against the application context in onFinishInflate, with this bar
     * passed to its constructor.
     */
    public IntentHandler receiver;
    private boolean firstRun = true;
    /**
     * Gates the one-minute rescheduling in trendingHandler; startTrending and the words-updated
     * event set it, stopTrending clears it.
     */
    private boolean trendingActive = false;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        trendingText = (TextView) findViewById(R.id.baz);
        // The default text gets the same single leading space that every trending word gets in the
        // handler, so both read alike.
        trendingText.setText(String.format(" %s", getResources().getString(R.string.a6w)));
        trendingText.setTextColor(getTintColor());

        searchIcon = (ImageView) findViewById(R.id.ad);
        tintIcon(searchIcon);
        // The casts require the view to be inflated with a DesktopLauncher context; any other
        // context throws ClassCastException here.
        searchIcon.setOnClickListener((DesktopLauncher) getContext());

        secondaryIcon = (ImageView) findViewById(R.id.bb0);
        // Without voice search the second icon is GONE, and tintIcon then skips it because it only
        // tints visible icons.
        if (VoiceSearchHelper.isVoiceSearchAvailable(getContext())) {
            tintIcon(secondaryIcon);
            secondaryIcon.setOnClickListener((DesktopLauncher) getContext());
        } else {
            secondaryIcon.setVisibility(View.GONE);
        }
        setOnClickListener((DesktopLauncher) getContext());
        setOnLongClickListener((DesktopLauncher) getContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction("unordered_screen_off");
        filter.addAction(Intent.ACTION_USER_PRESENT);
        receiver = new ScreenStateReceiver2(this);
        // The receiver is registered with the application context, not this view's context.
        ReceiverRegistry.register(AppContext.getAppContext(), receiver, filter);

        // Tint and background are applied before startTrending, which queues message 1 at once, so
        // the first word appears on an already styled bar.
        refreshIcons();
        updateBackground();
        startTrending();
    }

    private void tintIcon(ImageView icon) {
        if (icon != null && icon.getVisibility() == VISIBLE && icon.getDrawable() != null) {
            // mutate() gives this icon its own drawable state, so the color filter does not spread
            // to other views sharing the same drawable.
            Drawable d = icon.getDrawable().mutate();
            d.setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
            icon.setImageDrawable(d);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Four topics go to the same listener; onDetachedFromWindow removes all of them with one
        // unregister call.
        EventBus.register("icon_settings_changed", this);
        EventBus.register("icon_font_lightness_changed", this);
        EventBus.register("trending.words.setting.changed", this);
        EventBus.register("NOTIFICATION_TRENDING_WORDS_UPDATED", this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    @Override
    public final void onEvent(String event, Event msg) {
        switch (event) {
            case "trending.words.setting.changed":
                // Turning the setting off stops the loop and restores the default text; turning it
                // on restarts the loop immediately.
                if (SearchPrefs.isShowTrendingWords()) {
                    startTrending();
                } else {
                    stopTrending();
                    trendingText.setText(String.format(" %s", getResources().getString(R.string.a6w)));
                }
                break;
            case "NOTIFICATION_TRENDING_WORDS_UPDATED":
                // New words restart the loop at once, same as startTrending, but only while the
                // setting is on.
                if (SearchPrefs.isShowTrendingWords()) {
                    trendingActive = true;
                    trendingHandler.removeCallbacksAndMessages(null);
                    trendingHandler.sendEmptyMessage(1);
                }
                break;
            case "icon_settings_changed":
                refreshIcons();
                break;
            case "icon_font_lightness_changed":
                updateBackground();
                break;
        }
    }

    private void refreshIcons() {
        tintIcon(searchIcon);
        tintIcon(secondaryIcon);
        trendingText.setTextColor(getTintColor());
    }

    private int getTintColor() {
        // When any of the three AppContext flags is set, a fixed ARGB color is used instead of the
        // user's font color.
        return AppContext.isEmoji() ||
                AppContext.isSp() ||
                AppContext.isZmoji() ?
                0xffabadb2 : ColorUtils.getFontColor();
    }

    private void updateBackground() {
        // A font color that is not light selects the rv drawable; a light one selects ru.
        boolean lighter = !ColorUtils.isFontColorLight();
        int bgRes = lighter ? R.drawable.rv : R.drawable.ru;
        setBackground(ContextCompat.getDrawable(getContext(), bgRes));
    }

    public String getDisplayTrendingWord() {
        // Returns the shown text including its leading space, e.g. " weather" rather than
        // "weather".
        return trendingText.getText().toString();
    }

    /**
     * Created with no Looper argument, so it binds to the thread constructing the view, normally
     * the main thread, and its UI updates run there.
     */
    private Handler trendingHandler = new Handler() {
        private int screenWidth;

        @Override
        public final void handleMessage(Message message) {
            if (screenWidth == 0) {
                screenWidth = DisplayUtils2.getScreenWidth(SearchBar.this.getContext());
            }
            if (message.what == 1 && SearchPrefs.isShowTrendingWords()) {
                // The word only changes when the guide manager is enabled, but the one-minute
                // reschedule below still runs either way.
                if (GuideManager.getInstance().enabled) {
                    firstRun = false;
                    // Clearing first drops any queued message 1 and any earlier posted update, so
                    // at most one word change is pending.
                    trendingHandler.removeCallbacksAndMessages(null);
                    postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            String[] trending = SearchPrefs.getShuffledTrendingWords();
                            if (trending.length > 0) {
                                int i = SearchPrefs.getTrendingWordsBarIndex();
                                // The stored index can outrun a shorter new word list: with 3
                                // words and a stored index of 5, it resets to 0, saves it, shows
                                // trending[0], then advances to 1.
                                if (i >= trending.length) {
                                    i = 0;
                                    SearchPrefs.setTrendingWordsBarIndex(i);
                                }
                                String displayWord = trending[i];
                                trendingText.setText(String.format(" %s", displayWord));
                                Event event = new Event();
                                event.put("key_search_bar_trending_word", displayWord);
                                EventBus.post("event_search_bar_trending_word_changed", event);
                                SearchPrefs.advanceTrendingWordsBarIndex();
                            }
                        }
                    }, 500);
                }
                // Only the handler itself keeps the loop alive; once stopTrending clears the flag
                // and the queue, nothing reschedules it.
                if (trendingActive) {
                    // time gap = 1 minute
                    trendingHandler.sendEmptyMessageDelayed(1, 60000);
                }
            }
        }
    };

    /** The launcher is going: trending stops and the bar leaves the event bus. */
    public final void destroy() {
        stopTrending();
        EventBus.unregister(this);
    }

    public final void startTrending() {
        trendingActive = true;
        // Clearing the queue first keeps a second call from adding a second loop that would change
        // words twice per minute.
        trendingHandler.removeCallbacksAndMessages(null);
        trendingHandler.sendEmptyMessage(1);
    }

    public final void stopTrending() {
        trendingActive = false;
        trendingHandler.removeCallbacksAndMessages(null);
    }
}
