/*
 * Full-screen YouTube player that works through MyApplication.songsList, starting at the index
 * passed in the VIDEO_ID extra. The player arrives asynchronously in onInitializationSuccess,
 * which stores it and attaches the listeners. When a video ends, or fails with a NOT_PLAYABLE
 * reason, the state listener loads the next entry, and after the last entry it finishes the
 * activity. A failed initialization shows a recovery dialog when possible, and onActivityResult
 * then retries with the same API key.
 */
package com.renrafen.hindioldsong.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    /**
     * Request code for the recovery dialog, matched in onActivityResult.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView playerView;
    private MyPlayerStateChangeListener playerStateChangeListener;
    private MyPlaybackEventListener playbackEventListener;
      /**
       * Kept so the state listener can load the next video; it is null until initialization
       * succeeds.
       */
      private YouTubePlayer player;

    String videoUrl;
    boolean notplayable = false;
    /**
     * Index of the current song in songsList; advanced by one for each ended or unplayable video.
     */
    int pos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
         // The VIDEO_ID extra is read as an int index into songsList, defaulting to 0.
         pos = getIntent().getIntExtra("VIDEO_ID",0);
         // Every start plays the songsList entry at pos.
         videoUrl = MyApplication.songsList.get(pos).VideoID;
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_FULLSCREEN);

        playerView = findViewById(R.id.player_view);
        // Initialization is asynchronous and reports back to this activity through the
        // OnInitializedListener methods below.
        playerView.initialize(MyApplication.appSettings.YouTubeAPI, this);

        playerStateChangeListener = new MyPlayerStateChangeListener();
        playbackEventListener = new MyPlaybackEventListener();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        /** add listeners to YouTubePlayer instance **/
            player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);
          this.player = player;
        /** Start buffering **/
        player.loadVideo(videoUrl);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            // The dialog is started with RECOVERY_REQUEST, so its result comes back to
            // onActivityResult.
            result.getErrorDialog(this, RECOVERY_REQUEST).show();

        } else {
            String errorMessage = String.format(
                    getString(R.string.player_error), result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries whatever the result code is, as long as the request code matches.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(MyApplication.appSettings.YouTubeAPI, this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    /**
     * Listener for playback events.
     **/
    private static final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {

        /**
         * Every callback in this listener is empty, so playback events have no effect.
         */
        @Override
        public void onBuffering(boolean arg0) {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onSeekTo(int arg0) {

        }

        @Override
        public void onStopped() {

        }

    }

    /**
     * Listener for changes to loaded videos.
     **/

    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {


        @Override
        public void onAdStarted() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            // Only reasons whose text contains NOT_PLAYABLE are handled; any other error leaves
            // the player as it is.
            if (errorReason.toString().contains("NOT_PLAYABLE")) {
                notplayable = true;
                // With 5 songs, last is 4: at pos 2 the entry at 3 is loaded, and at pos 4 the
                // activity finishes.
                int last = MyApplication.songsList.size() - 1;
                if (pos != last) {
                    pos++;
                    player.loadVideo( MyApplication.songsList.get(pos).VideoID);

                } else {
                    finish();
                }
            }
        }

        @Override
        public void onLoaded(String arg0) {

        }

        @Override
        public void onLoading() {

        }

        @Override
        public void onVideoEnded() {

            // As an inner class, the listener moves the activity's own pos and player, so the next
            // song plays in the same player.
            int last = MyApplication.songsList.size() - 1;
            if (pos != last) {
                pos++;
                player.loadVideo(MyApplication.songsList.get(pos).VideoID);
            } else {
                finish();
            }

        }

        @Override
        public void onVideoStarted() {

        }
    }
}
