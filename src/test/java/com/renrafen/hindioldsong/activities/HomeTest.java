/*
 * Exercises the home screen and the screens it opens, against stub web API data: three panels and
 * two top items, where panel 1 holds three items, panel 2 holds two and panel 3 none. Helpers open
 * a panel's ListingActivity through the categories tab, run the search dialog, and boot with
 * another AppId to read the alert it shows. Several tests bind adapter rows by hand to reach
 * recycling orders that a short list would never hit by scrolling.
 */
package com.renrafen.hindioldsong.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.adapters.PanelsRecycler;
import com.renrafen.hindioldsong.adapters.TopSongsRecycler;
import com.renrafen.hindioldsong.database.DatabaseHolder;
import com.renrafen.hindioldsong.fragments.CategoriesFragment;
import com.renrafen.hindioldsong.fragments.DisclaimerDialog;
import com.renrafen.hindioldsong.fragments.SearchDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import webapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.reset();
    }

    @Test
    public void homeScreenHasTitleTabsInStepWithPagerBannerAndAnalytics() throws Exception {
        HomeActivity home = AppRun.home();
        assertEquals("Hindi Old Songs", home.getSupportActionBar().getTitle());
        assertEquals("Categories", home.tabLayout.getTabAt(1).getText());
        assertEquals("Playlists", home.tabLayout.getTabAt(2).getText());
        // Tabs and pager move together in both directions: selecting a tab changes the page, and
        // setting the page selects the tab.
        home.tabLayout.getTabAt(1).select();
        assertEquals(1, home.viewPager.getCurrentItem());
        home.viewPager.setCurrentItem(2);
        assertEquals(2, home.tabLayout.getSelectedTabPosition());
        // The banner must be adLayout's first child, and the static interstitial must be set.
        assertTrue(((ViewGroup) home.adLayout).getChildAt(0) instanceof AdView);
        assertNotNull(HomeActivity.mInterstitialAd);
        // The first FirebaseAnalytics log entry must be a select_content event.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("select_content"));

        // With banners off in settings, a newly built home hides the whole ad container.
        MyApplication.appSettings.BannerAdEnable = false;
        HomeActivity plain = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, plain.adLayout.getVisibility());
    }

    @Test
    public void homeTabShowsDisclaimerDescriptionTopItemsAndPanelsWithSeeMore() throws Exception {
        HomeActivity home = AppRun.home();
        View root = home.getWindow().getDecorView();
        // Panel rows appear only after their data arrives, so the test waits for a panel name
        // before checking the rest.
        AppRun.waitFor(() -> AppRun.withText(root, "Golden Fifties") != null);
        // The disclaimer opens by itself with the home screen.
        assertNotNull(AppRun.fragment(home, DisclaimerDialog.class));
        assertNotNull(AppRun.withText(root, "Evergreen songs of Hindi cinema"));
        RecyclerView rows = home.findViewById(R.id.topList);
        // Row 1 of the home list holds the top-items carousel with two items, and row 2 holds the
        // three panels.
        RecyclerView top = AppRun.row(rows, 1).findViewById(R.id.homeRecycler);
        assertTrue(top.getAdapter() instanceof TopSongsRecycler);
        assertEquals(2, top.getAdapter().getItemCount());
        RecyclerView panels = AppRun.row(rows, 2).findViewById(R.id.homeRecycler);
        assertTrue(panels.getAdapter() instanceof PanelsRecycler);
        assertEquals(3, panels.getAdapter().getItemCount());
        // A holder recycled from the panels row into row 0 keeps no inner list.
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Binding position 2 and then position 0 into one holder copies recycling; row 0 must
        // clear the adapter the panels row left behind.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
        adapter.onBindViewHolder(holder, 2);
        adapter.onBindViewHolder(holder, 0);
        assertNull(((RecyclerView) holder.itemView.findViewById(R.id.homeRecycler)).getAdapter());
        assertNotNull(AppRun.withText(root, "Mehfil Ki Aakhri Shaam"));

        // See more on the first panel opens ListingActivity with that panel's id 1 and its name.
        AppRun.tap(root, "See more");
        Intent listing = AppRun.nextStarted();
        assertEquals(ListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals(1, listing.getIntExtra("id", 0));
        assertEquals("Golden Fifties", listing.getStringExtra("name"));
    }

    @Test
    public void inactiveAppAndEmptyReplyShowAlerts() throws Exception {
        // AppId 2 makes the stub report an inactive app: a maintenance alert appears and no panel
        // request is sent. AppId 4 gets an empty reply and the connection alert.
        assertEquals("Maintenance in Process!", alertOnHome("2"));
        assertTrue(server.requests.stream().noneMatch(r -> r.get("function").equals("GetAllPenalByAppID")));
        assertEquals("Error Connecting!", alertOnHome("4"));
    }

    @Test
    public void categoriesTabOpensThePanel() throws Exception {
        HomeActivity home = AppRun.home();
        home.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        View categories = AppRun.fragment(home, CategoriesFragment.class).getView();
        assertEquals(3, ((RecyclerView) categories.findViewById(R.id.appsRecycler)).getAdapter().getItemCount());
        // A page the pager shows before its view exists, as the first page shown.
        CategoriesFragment shownFirst = new CategoriesFragment();
        // Made visible before its view exists, as the pager's first page is. It must still fill
        // its list once the view is created.
        shownFirst.setUserVisibleHint(true);
        home.getSupportFragmentManager().beginTransaction().add(shownFirst, null).commitNow();
        assertEquals(3, ((RecyclerView) shownFirst.getView().findViewById(R.id.appsRecycler)).getAdapter().getItemCount());
        // Tapping a panel name opens ListingActivity with id 2 and the panel's name.
        AppRun.tap(categories, "Sixties Classics");
        Intent listing = AppRun.nextStarted();
        assertEquals(2, listing.getIntExtra("id", 0));
        assertEquals("Sixties Classics", listing.getStringExtra("name"));
    }

    @Test
    public void panelItemsAreListedAndOpenTheirSongs() throws Exception {
        ListingActivity listing = listing(2, "Sixties Classics");
        assertEquals("Sixties Classics", listing.getSupportActionBar().getTitle());
        AppRun.waitFor(() -> listing.recyclerView.getAdapter() != null);
        assertEquals(2, listing.recyclerView.getAdapter().getItemCount());
        AppRun.tap(listing.recyclerView, "Saawan Ki Boondein");
        Intent songs = AppRun.nextStarted();
        assertEquals(SongsActivity.class.getName(), songs.getComponent().getClassName());
        // The tapped item's ID, 21, is passed as the SongsActivity id.
        assertEquals(21, songs.getIntExtra("id", 0));
        // Another panel's id, with this panel's items still cached: that panel's items are fetched.
        ListingActivity other = (ListingActivity) AppRun.start(new Intent(AppRun.app(), ListingActivity.class).putExtra("id", 1));
        // Panel 1 has three items, so a count of 3 shows the cached items of panel 2 were not
        // reused.
        AppRun.waitFor(() -> other.recyclerView.getAdapter() != null);
        assertEquals(3, other.recyclerView.getAdapter().getItemCount());

        ListingActivity empty = listing(3, "Coming Soon");
        // A panel with no items finishes the listing and shows an error toast.
        AppRun.waitFor(empty::isFinishing);
        assertEquals("Something went wrong! Try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void songsListAdRowsAndAddToPlaylistOnce() throws Exception {
        HomeActivity home = AppRun.home();
        AppRun.tap(home.getWindow().getDecorView(), "Chandni Raat Ke Geet");
        SongsActivity songs = (SongsActivity) AppRun.start(AppRun.nextStarted());
        AppRun.waitFor(() -> songs.recyclerView.getAdapter() != null);
        assertEquals(3, songs.recyclerView.getAdapter().getItemCount());
        // Row 1 is an ad row: the song card is hidden and an AdView sits in adMobView.
        View ad = AppRun.row(songs.recyclerView, 1);
        assertEquals(View.GONE, ad.findViewById(R.id.card_view).getVisibility());
        assertTrue(((ViewGroup) ad.findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);
        // Song row 0 must lay out both its name and its play image with a nonzero width.
        assertTrue(AppRun.row(songs.recyclerView, 0).findViewById(R.id.songName).getWidth() > 0 && AppRun.row(songs.recyclerView, 0).findViewById(R.id.playimage).getWidth() > 0);

        // The first add saves the song with a toast. The second add shows the Already Added alert,
        // and the table ends with one row.
        AppRun.row(songs.recyclerView, 0).findViewById(R.id.addimage).performClick();
        assertEquals("Added in Playlist!", ShadowToast.getTextOfLatestToast());
        AppRun.row(songs.recyclerView, 0).findViewById(R.id.addimage).performClick();
        assertEquals("Already Added!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(1, DatabaseHolder.getAppDatabase(home).playListSongsDAO().getAll().size());

        // An ad row bound twice holds one banner; with native ads off it shows no song card.
        RecyclerView.Adapter adapter = songs.recyclerView.getAdapter();
        // A holder created and bound by hand, outside the list, so that chosen binding orders can
        // be replayed.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(songs.recyclerView, 0);
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 1);
        // Binding the ad row again must not stack a second banner.
        assertEquals(1, ((ViewGroup) holder.itemView.findViewById(R.id.adMobView)).getChildCount());
        MyApplication.appSettings.NativeAdEnable = false;
        // With native ads off, the card shown by the song binding must be hidden again when the
        // holder is rebound as an ad row.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.card_view).getVisibility());
    }

    @Test
    public void searchListsJustItsHits() throws Exception {
        ListingActivity panel = listing(1, "Golden Fifties");
        // Search is checked through MyApplication.penalItems, so panel 1's three items must be
        // loaded first.
        AppRun.waitFor(() -> MyApplication.penalItems.size() == 3);

        // Empty text only shows a toast.
        search(panel, "");
        assertEquals("Enter Text to Search", ShadowToast.getTextOfLatestToast());
        // Rafi matches one item, ID 11. The hits open a ListingActivity named after the query, and
        // penalItems then holds only the hit.
        search(panel, "Rafi");
        Intent hits = AppRun.nextStarted();
        assertEquals("Rafi", hits.getStringExtra("name"));
        assertEquals(1, MyApplication.penalItems.size());
        assertEquals(11, MyApplication.penalItems.get(0).ID);
        ListingActivity found = (ListingActivity) AppRun.start(hits);
        assertEquals(1, found.recyclerView.getAdapter().getItemCount());

        // Pyaar returns item 12 from the results screen, although penalItems held only item 11, so
        // a search is not limited to the previous hits.
        search(found, "Pyaar");
        assertEquals(12, MyApplication.penalItems.get(0).ID);
        // A query with no match shows the Not Found alert.
        search(found, "Qawwali");
        assertEquals("Not Found!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * Boots with the given AppId, follows the splash to the next activity, and returns the first
     * alert's title. Resetting the shadow stops a second call from reading the earlier alert.
     */
    private String alertOnHome(String appId) throws Exception {
        // Set after reset, so it overrides the default AppId of 1 for this boot only.
        MyApplication.AppId = appId;
        AppRun.launch();
        AppRun.start(AppRun.nextStarted());
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
        ShadowAlertDialog.reset();
        return title;
    }

    /** The panel's ListingActivity, opened from the categories tab as the app does. */
    private ListingActivity listing(int id, String name) throws Exception {
        HomeActivity home = AppRun.home();
        home.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.tap(AppRun.fragment(home, CategoriesFragment.class).getView(), name);
        Intent intent = AppRun.nextStarted();
        // Checks that the tapped name belongs to the expected panel id before the listing is
        // started.
        assertEquals(id, intent.getIntExtra("id", 0));
        return (ListingActivity) AppRun.start(intent);
    }

    private static void search(FragmentActivity activity, String text) {
        // Each call opens a new SearchDialog from the menu, and AppRun.fragment returns the newest
        // one, so earlier dialogs do not interfere.
        shadowOf(activity).clickMenuItem(R.id.search);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = AppRun.fragment(activity, SearchDialog.class).getView();
        ((EditText) dialog.findViewById(R.id.stexxt)).setText(text);
        ((Button) dialog.findViewById(R.id.search)).performClick();
        // Idles so that the search's posted results, a started activity or an alert, are in place
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
