/*
 * Bridges the platform MediaController.Callback to the MediaControllerListener interface: the
 * generic adapter forwards each callback to the listener it was built with. State, metadata and
 * queue pass straight through. Session events, queue title changes and extras changes reach the
 * listener with no arguments. For audio info changes, the adapter reduces the audio attributes to
 * a single stream number before calling onPlaybackInfoChanged().
 */
package com.melnovio.theme.personalized.home;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.List;

public final class MediaControllerCallbacks {
    /**
     * Register an instance with a MediaController. The listener must not be null, because every
     * callback dereferences it.
     */
    public static final class MediaControllerCallbackAdapter<T extends MediaControllerListener> extends android.media.session.MediaController.Callback {
        protected final T listener;

        public MediaControllerCallbackAdapter(T listener) {
            this.listener = listener;
        }

        @Override
        public final void onSessionDestroyed() {
            this.listener.onSessionEnded();
        }

        @Override
        public final void onSessionEvent(String event, Bundle extras) {
            this.listener.onSessionEvent2();
        }

        @Override
        public final void onPlaybackStateChanged(PlaybackState state) {
            this.listener.onPlaybackStateChanged2(state);
        }

        @Override
        public final void onMetadataChanged(MediaMetadata metadata) {
            this.listener.onMetadataUpdated(metadata);
        }

        @Override
        public final void onQueueChanged(List<MediaSession.QueueItem> queue) {
            this.listener.onQueueUpdated(queue);
        }

        @Override
        public final void onQueueTitleChanged(CharSequence title) {
            this.listener.onQueueTitleChanged2();
        }

        @Override
        public final void onExtrasChanged(Bundle extras) {
            this.listener.onExtrasUpdated();
        }

        /**
         * Flag bits are tested before usage, and bit 1 wins over bit 4, so flags 5 give stream 7.
         * The usage is read only when neither bit is set. The playback type and the three volume
         * values pass through from the PlaybackInfo unchanged.
         */
        public final void onAudioInfoChanged(MediaController.PlaybackInfo info) {
            T listener = this.listener;
            int playbackType = info.getPlaybackType();
            android.media.AudioAttributes attrs = ((android.media.session.MediaController.PlaybackInfo) info).getAudioAttributes();
            // Map the audio attributes to a legacy stream type
            int stream;
            if ((attrs.getFlags() & 1) == 1) {
                stream = 7;
            } else if ((attrs.getFlags() & 4) == 4) {
                stream = 6;
            } else {
                // Several usages share a stream, and any usage not listed, such as 0, falls back
                // to 3, the same as usage 1. For example, usage 12 gives 3 and usage 9 gives 5.
                switch (attrs.getUsage()) {
                    case 1:
                    case 11:
                    case 12:
                    case 14:
                        stream = 3;
                        break;
                    case 2:
                        stream = 0;
                        break;
                    case 3:
                        stream = 8;
                        break;
                    case 4:
                        stream = 4;
                        break;
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        stream = 5;
                        break;
                    case 6:
                        stream = 2;
                        break;
                    case 13:
                        stream = 1;
                        break;
                    default:
                        stream = 3;
                        break;
                }
            }
            listener.onPlaybackInfoChanged(playbackType, stream, info.getVolumeControl(), info.getMaxVolume(), info.getCurrentVolume());
        }
    }

    /**
     * Receives the adapter's forwarded callbacks. State, metadata and queue arrive as Object or
     * List values, so implementations cast them back to the platform types.
     */
    public interface MediaControllerListener {
        void onSessionEnded();

        void onSessionEvent2();

        void onPlaybackStateChanged2(Object playbackState);

        void onMetadataUpdated(Object metadata);

        void onQueueUpdated(List<?> list);

        void onQueueTitleChanged2();

        void onExtrasUpdated();

        void onPlaybackInfoChanged(int playbackType, int audioStream, int volumeControl, int maxVolume, int currentVolume);
    }
}
