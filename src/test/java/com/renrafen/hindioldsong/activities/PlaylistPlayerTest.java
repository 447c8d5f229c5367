/*
 * Drives the song screens through their views under Robolectric and checks the results. It covers
 * the playlist tab's empty text, songs added from SongsActivity rows and deleted from the playlist
 * (checked in both the view and the database), and YoutubePlayerActivity moving through a songs
 * list. Every test begins from AppRun.reset(), reaches SongsActivity through openSongs and the
 * playlist through playlist(). The player tests rely on YouTubePlayerView posting its callbacks to
 * the main looper and ending each video SONG_MILLIS after it starts, so time is moved on with the
 * Robolectric main looper rather than by waiting.
 */
package com.renrafen.hindioldsong.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubePlayerView;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.database.DatabaseHolder;
import com.renrafen.hindioldsong.datamodel.PlayListItemsDS;
import com.renrafen.hindioldsong.fragments.PlaylistFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistPlayerTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    @Test
    public void emptyPlaylistShowsEmptyText() throws Exception {
        // With nothing added, the emptylist text in the playlist tab is expected to be visible.
        View playlist = playlist(AppRun.home());
        assertEquals(View.VISIBLE, playlist.findViewById(R.id.emptylist).getVisibility());
    }

    @Test
    public void addedSongsAreListedAndDeleteRemovesOne() throws Exception {
        HomeActivity home = AppRun.home();
        SongsActivity songs = openSongs(home, "Chandni Raat Ke Geet");
        // Adds rows 0 and 2 and skips row 1, so the playlist should hold exactly two songs, listed
        // in the order they were added.
        AppRun.row(songs.recyclerView, 0).findViewById(R.id.addimage).performClick();
        AppRun.row(songs.recyclerView, 2).findViewById(R.id.addimage).performClick();

        RecyclerView list = playlist(home).findViewById(R.id.appsRecycler);
        assertEquals(View.GONE, playlist(home).findViewById(R.id.emptylist).getVisibility());
        assertEquals("Chaand Se Kehna Ruk Ja", name(list, 0));
        assertEquals("Taaron Ki Baaraat", name(list, 1));

        // Deleting row 0 is checked in two places: the database must keep only the second song,
        // and the adapter's count must drop to 1.
        AppRun.row(list, 0).findViewById(R.id.delimage).performClick();
        List<PlayListItemsDS> saved = DatabaseHolder.getAppDatabase(AppRun.app()).playListSongsDAO().getAll();
        assertEquals(1, saved.size());
        assertEquals("Taaron Ki Baaraat", saved.get(0).getName());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Taaron Ki Baaraat", name(list, 0));
    }

    @Test
    public void playerPlaysOnSkipsUnplayableAndFinishesAfterLast() throws Exception {
        SongsActivity songs = openSongs(AppRun.home(), "Chandni Raat Ke Geet");
        AppRun.row(songs.recyclerView, 0).findViewById(R.id.playimage).performClick();
        Intent intent = AppRun.nextStarted();
        // VIDEO_ID carries the tapped row's index, 0 here, rather than a video id string.
        assertEquals(0, intent.getIntExtra("VIDEO_ID", -1));
        assertEquals("play", intent.getStringExtra("from"));

        YoutubePlayerActivity player = (YoutubePlayerActivity) AppRun.start(intent);
        // Runs the initialisation that YouTubePlayerView posts to the main looper, so the first
        // song is loaded before pos is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.pos);
        // Moving the looper clock on by one song length fires the end of song 0. Then pos reads 2,
        // so the player passed over index 1 instead of stopping there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YouTubePlayerView.SONG_MILLIS));
        assertEquals(2, player.pos);
        assertFalse(player.isFinishing());
        // A second song length ends the song at index 2, after which the activity is expected to
        // be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YouTubePlayerView.SONG_MILLIS));
        assertTrue(player.isFinishing());

        // Started without "from", the player still plays the song at VIDEO_ID.
        intent.removeExtra("from");
        // The same intent is reused, so VIDEO_ID is still 0.
        YoutubePlayerActivity unnamed = (YoutubePlayerActivity) AppRun.start(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, unnamed.pos);
    }

    @Test
    public void playerWithoutDeveloperKeyShowsError() throws Exception {
        SongsActivity songs = openSongs(AppRun.home(), "Chandni Raat Ke Geet");
        // An empty key makes YouTubePlayerView report DEVELOPER_KEY_INVALID, and the activity is
        // expected to show that name in a toast.
        MyApplication.appSettings.YouTubeAPI = "";
        AppRun.row(songs.recyclerView, 0).findViewById(R.id.playimage).performClick();
        AppRun.start(AppRun.nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("DEVELOPER_KEY_INVALID"));
    }

    /**
     * Taps item on the home screen and starts the activity that tap launched as SongsActivity. It
     * then waits until the list has an adapter, so callers can reach rows by index.
     */
    private static SongsActivity openSongs(HomeActivity home, String item) throws Exception {
        AppRun.tap(home.getWindow().getDecorView(), item);
        SongsActivity songs = (SongsActivity) AppRun.start(AppRun.nextStarted());
        AppRun.waitFor(() -> songs.recyclerView.getAdapter() != null);
        return songs;
    }

    /**
     * Selects the third tab, index 2, and returns the view of the PlaylistFragment that the tab
     * shows.
     */
    private static View playlist(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.tabMode)).getTabAt(2).select();
        return AppRun.fragment(home, PlaylistFragment.class).getView();
    }

    /**
     * Reads the song name shown in row i of list.
     */
    private static String name(RecyclerView list, int i) {
        return ((TextView) AppRun.row(list, i).findViewById(R.id.songName)).getText().toString();
    }
}
