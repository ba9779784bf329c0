/*
 * Receives the resolved video path for one wallpaper cell and shows it, but only if the cell's
 * videoView tag still equals the key. WallpaperGridAdapter.bindVideoCell sets that tag and creates
 * this callback. The cell can be rebound to another wallpaper before the path arrives, so the tag
 * is checked here and again when the video reports its size.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.view.View;

import com.melnovio.theme.personalized.home.view.TextureVideoView;

final class VideoPathCallback implements OnlineWallpaperLoader.VideoPathListener {
    private final WallpaperGridAdapter owner;
    private final String wallpaperKey;
    private final BaseWallpaperAdapter.VideoCellHolder cellHolder;

    @Override
    public final void onVideoPathReady(String videoPath) {
        WallpaperGridAdapter owner = this.owner;
        String key = wallpaperKey;
        final BaseWallpaperAdapter.VideoCellHolder cellHolder = this.cellHolder;

        if (TextUtils.equals(key, (CharSequence) cellHolder.videoView.getTag())) {
            cellHolder.videoView.setVideoPath(videoPath);
            cellHolder.videoView.setVisibility(View.VISIBLE);
            cellHolder.videoView.setPlayListener(new TextureVideoView.PlayListener() {

                @Override
                public void onVideoStarted() {
                }

                @Override
                public void onVideoRendered(int surfaceWidth, int surfaceHeight) {
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    if (TextUtils.equals(key, (CharSequence) cellHolder.videoView.getTag())) {
                        // The cover stays visible until the video reports a size, and it is hidden
                        // only if the tag still matches this key.
                        cellHolder.cover.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onVideoStopped() {
                }
            });
            // Playback starts only when the holder's autoPlay flag is set. Otherwise the path is
            // set and the view is shown, but it does not start.
            if (cellHolder.autoPlay) {
                cellHolder.videoView.start();
            }
        }
    }

    VideoPathCallback(WallpaperGridAdapter owner, String wallpaperKey, BaseWallpaperAdapter.VideoCellHolder cellHolder) {
        this.owner = owner;
        this.wallpaperKey = wallpaperKey;
        this.cellHolder = cellHolder;
    }
}
