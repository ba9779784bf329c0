/*
 * Plays one emoji full screen, passed in as a serialized RecentEmoji, together with an optional
 * mp3 whose name is derived from the emoji. onStart loads the GIF into gifView and prepares a
 * MediaPlayer when the sound file exists. When both the GIF and the player are present,
 * startPlaybackLoop replays them together on a handler at the longer of their two durations.
 * onStop tears the loop and the player down and resets the flags. A share button records the emoji
 * at the front of the saved recents list and notifies the event bus.
 */
package com.melnovio.theme.personalized.home.emoji;

import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.LuckyDrawRequestOptions;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.EmojiShareHelper;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.LuckyDrawRequestManager;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RecentEmoji;
import com.melnovio.theme.personalized.home.VideoPreparedListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class EmojiShowActivity extends BaseViewActivity implements View.OnClickListener {
    private static final String TAG = EmojiShowActivity.class.getSimpleName();
    private RecentEmoji emojiInfo;
    private Handler handler;
    private GifImageView gifView;
    public boolean isLoaded = false;
    /**
     * True when there is no playable sound: either the mp3 file is absent, or the player could not
     * take the source.
     */
    public boolean soundMissing = false;
    private MediaPlayer mediaPlayer;
    private String collectionName;
    /**
     * Checked in onResourceReady so that a loop which is already posted is not started a second
     * time.
     */
    public boolean isPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c8);

        findViewById(R.id.t3).setOnClickListener(this);
        findViewById(R.id.t5).setOnClickListener(this);
        gifView = findViewById(R.id.t4);
        handler = new Handler();

        emojiInfo = (RecentEmoji) getIntent().getSerializableExtra("emoji_info");
        collectionName = getIntent().getStringExtra("collection_name");
    }

    @Override
    protected void onStart() {
        ((LuckyDrawRequestManager)ImageLoader.with(this)).asType(GifDrawable.class)
                .load(emojiInfo.emojiId)
                .applyOptions(LuckyDrawRequestOptions.DEFAULT_OPTIONS)
                .into(new ViewTarget(gifView) {
                    @Override
                    public final void onResourceReady(Object o, Transition transition) {
                        GifDrawable resource = (GifDrawable)o;
                        ((GifImageView)view).setImageDrawable(resource);
                        isLoaded = true;
                        // The loop starts from here only while soundMissing is set and no loop
                        // runs; startPlaybackLoop still does nothing unless a player exists.
                        if (soundMissing && !isPlaying) {
                            startPlaybackLoop();
                        }
                    }
                });

        String soundsPath = AppContext.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "emoji_sound";
        // If formatName yields "cat_1", the file looked for is <filesDir>/emoji_sound/CAT_1.mp3.
        String name = DisplayUtils.formatName(emojiInfo.extra).toUpperCase();
        String path = soundsPath + File.separator + name + ".mp3";
        super.onStart();
        File file = new File(path);
        // When the file exists, a player is prepared asynchronously; createPlayer can still return
        // null and set soundMissing if the source is rejected.
        if (file.exists()) {
            mediaPlayer = createPlayer(path);
        } else {
            soundMissing = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        final GifDrawable drawable = (GifDrawable)gifView.getDrawable();
        // Full cleanup runs when both the drawable and the player exist; a player alone is only
        // released. The flags are reset so the next onStart starts fresh.
        if (drawable != null && mediaPlayer != null) {
            isPlaying = false;
            soundMissing = false;
            isLoaded = false;
            // Removing queued callbacks first ends the repeating loop, so no pending run calls
            // start on the player released below.
            handler.removeCallbacksAndMessages(null);
            mediaPlayer.stop();
            drawable.stop();
            mediaPlayer.release();
        } else if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public final void startPlaybackLoop() {
        final GifDrawable drawable = (GifDrawable)gifView.getDrawable();
        if (drawable != null && mediaPlayer != null) {
            isPlaying = true;
            // With a 1200 ms GIF and an 800 ms sound, both restart every 1200 ms, so the shorter
            // one waits until the longer finishes.
            long playbackEnd = Math.max(drawable.getDuration(), mediaPlayer.getDuration());
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    mediaPlayer.start();
                    drawable.reset();
                    // The runnable reposts itself, so playback repeats until onStop clears the
                    // handler's queue.
                    handler.postDelayed(this, playbackEnd);
                }
            });
        }
    }

    private MediaPlayer createPlayer(String filePath) {
        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(filePath);
            // Preparation finishes later; the listener receives this activity so it can act once
            // the sound is ready.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        } catch (IOException e) {
            ErrorLogger.log(e);
            mediaPlayer.release();
            mediaPlayer = null;
            soundMissing = true;
        }
        return mediaPlayer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.t3:
                finish();
                break;
            case R.id.t5:
                EmojiShareHelper.share(this, emojiInfo, new EmojiShareHelper.ShareCallback() {
                    @Override
                    public void onTimeout() {
                        // A share that times out closes the screen.
                        EmojiShowActivity.this.finish();
                    }

                    @Override
                    public void onShared(RecentEmoji emojiInfo) {
                        PrefsManager manager = PrefsManager.getInstance(AppContext.context);
                        List<String> recents = manager.getList("recents");
                        String emojiKey = emojiInfo.toString();
                        // Dropping any earlier copy before inserting at index 0 keeps each key
                        // once: from [a, b, c], sharing b gives [b, a, c], and sharing d gives [d,
                        // a, b, c].
                        if (recents.remove(emojiKey)) {
                            new StringBuilder("Item ").append(emojiKey)
                                    .append(" already in recents, moving to first");
                        } else {
                        }
                        recents.add(0, emojiKey);
                        manager.putList("recents", recents);
                        // Posted only after the list is saved, so listeners on update_recents read
                        // the new order.
                        EventBus.post("update_recents");
                        Analytics.logEvent("Emoji_Tab_Share_Show", new String[]{collectionName});
                    }
                });
                break;
        }
    }
}
