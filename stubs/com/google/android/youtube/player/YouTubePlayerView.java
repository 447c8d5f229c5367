// Stand-in for the YouTube Android Player API, a player that is not served here: only the members
// the app calls.
// Initialising reports, on the main looper, a failure for an empty developer key and else a player.
// That player plays no picture or sound: a video with an id starts at once and ends SONG_MILLIS
// later; one without an id is NOT_PLAYABLE.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public static final long SONG_MILLIS = 180_000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        handler.post(() -> {
            if (developerKey == null || developerKey.isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else {
                listener.onInitializationSuccess(this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {

        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private final Runnable end = () -> {
            playbackListener.onStopped();
            stateListener.onVideoEnded();
        };

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void loadVideo(String videoId) {
            handler.removeCallbacks(end);
            // These listeners run at once, inside loadVideo, unlike the real player, which reports
            // them later.
            stateListener.onLoading();
            if (videoId == null || videoId.isEmpty()) {
                stateListener.onError(ErrorReason.NOT_PLAYABLE);
                return;
            }
            stateListener.onLoaded(videoId);
            stateListener.onVideoStarted();
            playbackListener.onPlaying();
            handler.postDelayed(end, SONG_MILLIS);
        }
    }
}
