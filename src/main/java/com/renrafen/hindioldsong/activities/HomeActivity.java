/*
 * Hosts the app's main screen: a toolbar with a navigation drawer, three tabs linked to a
 * swipeable pager, an optional banner ad and a shared interstitial ad. onCreate first sets up
 * views, preferences and the drawer through getIds. Only when that succeeds does it log an
 * analytics event and load the ads, which read their unit IDs from MyApplication.appSettings. The
 * back button runs a one-time rating prompt kept in default shared preferences under "firstTime",
 * and the drawer's Exit item goes through the same path.
 */
package com.renrafen.hindioldsong.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.HomePager;
import com.renrafen.hindioldsong.abstractclasses.LockableViewPager;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.database.DatabaseHolder;
import com.renrafen.hindioldsong.fragments.DisclaimerDialog;
import com.renrafen.hindioldsong.fragments.FeedBackDialog;
import com.renrafen.hindioldsong.fragments.SearchDialog;
import com.renrafen.hindioldsong.fragments.SongSuggestionDialog;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class HomeActivity extends AppCompatActivity {

    TabLayout tabLayout;
    LockableViewPager viewPager;
    Toolbar toolbar;
    ActionBar actionBar;
    Menu menu;
    HomePager pager;
    DatabaseHolder databaseHolder;
    SharedPreferences preferences;
    MyApplication myApplication;

    Drawer drawer;
    /**
     * Static so requestNewInterstitial and other classes can reach it without this activity; it
     * stays null until initializeAds runs.
     */
    public static InterstitialAd mInterstitialAd;
    public static AdRequest intertitialadRequest;
    View adLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        try{
            // Ads are initialized here with the app ID string resource, and getIds may initialize
            // them again with a server-provided ID when one is present.
            MobileAds.initialize(getApplicationContext(),getResources().getString(R.string.appid));


            // getIds must run first because it finds adLayout, which setBannerAds uses; if it
            // fails, analytics and both ads are skipped.
            if (getIds()) {
                firebaseanalytics();
                initializeAds();
                setBannerAds();
            }
        }catch(Exception e){
            // Any exception from ad initialization or setup is logged here rather than closing the
            // activity, and the steps after the failing one are skipped.
            Log.e("Exception ",e.toString());
        }
    }

    private void setBannerAds() {
        try {


            // The banner depends on server settings: when it is disabled, the ad container is
            // hidden with GONE so it takes no space.
            if (MyApplication.appSettings.BannerAdEnable) {
                adLayout.setVisibility(View.VISIBLE);
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(MyApplication.appSettings.BannerAd);


                ((RelativeLayout) adLayout).addView(adView);

                // Layout params exist only after addView, which gives the child default
                // RelativeLayout params, so the view must be added before this cast and the
                // centring rule.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                adView.setLayoutParams(params);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                adLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception ",e.toString());
        }

    }

    private void initializeAds() {
        try{
            // One interstitial is created per activity creation and replaces any earlier static
            // instance.
            mInterstitialAd = new InterstitialAd(this);
            // set the ad unit ID
            mInterstitialAd.setAdUnitId(MyApplication.appSettings.FullPageAd);

            // The request names a test device, so that device is served test ads rather than live
            // ones.
            intertitialadRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();

            mInterstitialAd.loadAd(intertitialadRequest);

            // Load the next interstitial once the current one is closed.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }

            });
        }catch(Exception e){
            Log.e("Exception ",e.toString());
        }

    }

    /**
     * Builds a fresh request and reloads the shared ad; it relies on initializeAds having set
     * mInterstitialAd first.
     */
    public static void requestNewInterstitial() {
        intertitialadRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mInterstitialAd.loadAd(intertitialadRequest);


    }

    /**
     * Logs a single select-content event each time the activity is created, with item ID "1".
     */
    private void firebaseanalytics() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(1));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Home Activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }



    /**
     * Returns true only when every setup step finished; any exception is logged and reported as
     * false, and the steps after it in this method do not run.
     */
    private boolean getIds() {

        try{
            myApplication = MyApplication.getInstance();
            databaseHolder = DatabaseHolder.getAppDatabase(this);
            preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


            // Initializes ads again only when the server settings carry a registration ID.
            if(MyApplication.appSettings.AdRegisterationID!=null){
                MobileAds.initialize(getApplicationContext(),
                        MyApplication.appSettings.AdRegisterationID);
            }
            // These lookups work because setContentView has already run in onCreate before getIds
            // is called.
            tabLayout = findViewById(R.id.tabMode);
            toolbar = findViewById(R.id.my_toolbar);
            viewPager = findViewById(R.id.viewPager);
            viewPager.setSwipeable(true);

            adLayout = findViewById(R.id.adMobView);



            //Toolbar Methods
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            // The drawer is attached to the toolbar, so it is only built when an action bar
            // exists.
            if (actionBar != null) {
                actionBar.setTitle(R.string.app_name);
                actionBar.setHomeButtonEnabled(true);
                setNavigationDrawer();
            }


            // The three tabs line up by index with HomePager's pages 0, 1 and 2; adding a tab here
            // needs a matching page there.
            tabLayout.addTab(tabLayout.newTab().setText("Home"));
            tabLayout.addTab(tabLayout.newTab().setText("Categories"));
            tabLayout.addTab(tabLayout.newTab().setText("Playlists"));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
            tabLayout.setTabTextColors(getResources().getColor(R.color.md_black_1000), getResources().getColor(R.color.colorPrimary));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);



            pager = new HomePager(getSupportFragmentManager(), getApplicationContext());
            viewPager.setAdapter(pager);


            // These two listeners keep tabs and pager in step both ways: swiping moves the tab
            // indicator, and tapping a tab moves the pager to the same index.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            return true;
        }catch(Exception e){
            Log.e("Exception ",e.toString());
            return false;
        }
    }


    private void setNavigationDrawer() {
        try{
            // Item order here sets the positions handled in the click listener below, so inserting
            // or moving an item shifts every case.
            drawer = new DrawerBuilder()
                    .withSliderBackgroundDrawable(getResources().getDrawable(R.drawable.background))
                    .withActivity(this)
                    .withDrawerWidthDp(250)
                    .withFullscreen(false)
                    .withToolbar(toolbar)
                    .withHeader(R.layout.navheader)
                    .addDrawerItems(

                            new SecondaryDrawerItem().withName("Request Song").withIcon(GoogleMaterial.Icon.gmd_collection_add),
                            new DividerDrawerItem(),
                            new SecondaryDrawerItem().withName("Disclaimer").withIcon(R.drawable.ic_report),
                            new SecondaryDrawerItem().withName("Share this App").withIcon(GoogleMaterial.Icon.gmd_assignment_alert),
                            new SecondaryDrawerItem().withName("Rate this App").withIcon(GoogleMaterial.Icon.gmd_flare),
                            new SecondaryDrawerItem().withName("Suggestion").withIcon(GoogleMaterial.Icon.gmd_rate_review),
                            new SecondaryDrawerItem().withName("More Apps").withIcon(GoogleMaterial.Icon.gmd_account_add),
                            new SecondaryDrawerItem().withName("Exit").withIcon(GoogleMaterial.Icon.gmd_close)

                    )

                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                            // The cases match the items in the order they were added, with 1 for
                            // Request Song; 2 is the divider and has no case.
                            switch (position) {
                                case 1:
                                    FragmentManager fm2 = getSupportFragmentManager();
                                    SongSuggestionDialog suggestionDialog = new SongSuggestionDialog();
                                    suggestionDialog.show(fm2, "");
                                    break;
                                case 4:
                                    // Shares a plain-text message with the store link built from
                                    // MyApplication.packagename through the system chooser.
                                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                                    shareintent.setType("text/plain");
                                    shareintent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                    shareintent.putExtra(android.content.Intent.EXTRA_TEXT, "Visit this app on play store " + " https://play.google.com/store/apps/details?id=" + MyApplication.packagename);
                                    startActivity(Intent.createChooser(shareintent, "Share using"));
                                    break;
                                case 3:
                                    FragmentManager fm1 = getSupportFragmentManager();
                                    DisclaimerDialog disclaimer = new DisclaimerDialog();
                                    disclaimer.show(fm1, "");
                                    break;
                                case 5:
                                    // Opens this app's store page with ACTION_VIEW, handled by
                                    // whichever app can open the link.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MyApplication.packagename));
                                    startActivity(intent);
                                    break;
                                case 6:
                                    FragmentManager fm = getSupportFragmentManager();
                                    FeedBackDialog dialog = new FeedBackDialog();
                                    dialog.show(fm, "");
                                    break;
                                case 7:
                                    // Opens the developer page built from MyApplication.storename.
                                    Intent storeintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + MyApplication.storename));
                                    startActivity(storeintent);
                                    break;
                                // Exit goes through onBackPressed, so the rating prompt can appear
                                // before the activity closes.
                                case 8:
                                    onBackPressed();
                                    break;
                            }
                            // Returning false does not mark the click as consumed.
                            return false;
                        }
                    })
                    .build();
            // Clears the selection so no drawer item appears selected at start.
            drawer.setSelection(-1);
        }catch(Exception e){
            Log.e("Exception ",e.toString());
        }
    }

    /**
     * Methods for Option Items
     */


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both this review item and drawer position 6 open the same feedback dialog.
        if (item.getItemId() == R.id.review) {
            FragmentManager fm = getSupportFragmentManager();
            FeedBackDialog feedbackdialog = new FeedBackDialog();
            feedbackdialog.show(fm, "");
        } else if (item.getItemId() == R.id.search) {
            FragmentManager fm = getSupportFragmentManager();
            SearchDialog searchDialog = new SearchDialog();
            searchDialog.show(fm, "");
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The key defaults to true, so the prompt shows until the user picks Rate Now; Exit closes
        // without clearing it, so the prompt comes back next time.
        if (preferences.getBoolean("firstTime", true)) {
            // setCancelable(true) lets the user dismiss the dialog and stay in the app.
            new AlertDialog.Builder(this)
                    .setTitle("Rate this Application !")
                    .setMessage("Are you want to rate this app right now?")
                    .setCancelable(true)
                    .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = preferences.edit();
                            // The flag is set before leaving for the store so the prompt is not
                            // shown again; apply writes it asynchronously.
                            editor.putBoolean("firstTime", false);
                            editor.apply();
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + MyApplication.packagename));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();

        } else {
            // Once the user has chosen Rate Now, back simply finishes the activity.
            finish();
        }


    }
}
