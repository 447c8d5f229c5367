/*
 * Shows the list of PenalItems for one entry. The list comes from the shared
 * MyApplication.penalItems cache or, when it must be fetched, from a GetAllPenalItemsByPenalID
 * request. onCreate binds the views, builds the response callback, sets up the banner, and then
 * either shows the cache or calls the service. The callback parses the JSON into
 * MyApplication.responseHandler, replaces the shared list with its items and rebuilds the adapter.
 * An empty item list shows a message and closes the screen. The options menu opens the feedback
 * and search dialogs.
 */
package com.renrafen.hindioldsong.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.IVolleyResponse;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.abstractclasses.WebServiceCall;
import com.renrafen.hindioldsong.adapters.ListingRecycler;
import com.renrafen.hindioldsong.datamodel.ResponseHandler;
import com.renrafen.hindioldsong.datamodel.ServiceModel;
import com.renrafen.hindioldsong.fragments.FeedBackDialog;
import com.renrafen.hindioldsong.fragments.SearchDialog;

public class ListingActivity extends AppCompatActivity {

    View adLayout;
    RecyclerView recyclerView;
    MyApplication myApplication;
    ActionBar actionBar;
    Menu menu;
    Toolbar toolbar;


    /**
     * Built in initVolleyCallback and handed to each WebServiceCall that callService creates, so
     * it stays null until initVolleyCallback runs.
     */
    private IVolleyResponse mResultCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);

        try {
            // getIds returns false only when binding throws; then nothing else below runs and the
            // screen stays without a list or banner.
            if (getIds()) {
                // Must run before callService, which passes mResultCallback into WebServiceCall
                // when it is constructed.
                initVolleyCallback();
                setBannerAds();
                // The cache is reused only when no "id" extra was passed, as from a search.
                if (!MyApplication.penalItems.isEmpty() && !getIntent().hasExtra("id")) {
                    setList();
                } else {
                    // With an empty cache and no id extra, getIntExtra falls back to 0, so the
                    // request is sent with ID 0.
                    callService(getIntent().getIntExtra("id", 0));
                }

            }
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
        }

    }


    /**
     * Shows a progress dialog and sends the id inside a ServiceModel. The reply arrives in
     * mResultCallback rather than here, and either of its methods closes the dialog.
     */
    private void callService(int id) {
        try {
            ServiceModel serviceModel = new ServiceModel();
            serviceModel.ID = id;

            WebServiceCall mVolleyService = new WebServiceCall(mResultCallback, this);

            myApplication.ProgressDialog(this,
                    getString(R.string.wait),
                    getString(R.string.gettingdata));

            mVolleyService.callApi("GetAllPenalItemsByPenalID", serviceModel);
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
        }

    }

    private void setBannerAds() {
        try {
            // Reads the settings that StartActivity's settings request stores. With banners turned
            // off, the ad container is hidden and no AdView is created.
            if (MyApplication.appSettings.BannerAdEnable) {
                adLayout.setVisibility(View.VISIBLE);
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(MyApplication.appSettings.BannerAd);

                ((RelativeLayout) adLayout).addView(adView);
                // The cast holds because addView without layout params gives the child the
                // parent's default params, which a RelativeLayout makes as
                // RelativeLayout.LayoutParams; reading them before addView would not give these.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                adView.setLayoutParams(params);
                // Start loading the ad in the background.
                AdRequest adRequest = new AdRequest.Builder().build();

                adView.loadAd(adRequest);
            } else {
                adLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
        }
    }

    /**
     * Caches the MyApplication instance and installs the toolbar as the action bar, with an up
     * arrow and the title taken from the "name" extra. It also finds the ad container and list
     * views, and returns true unless any of this throws.
     */
    private boolean getIds() {

        try {
            myApplication = MyApplication.getInstance();
            toolbar = findViewById(R.id.my_toolbar);
            setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
            actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(getIntent().getStringExtra("name"));
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDefaultDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            adLayout = findViewById(R.id.adMobView);
            recyclerView = findViewById(R.id.listing);
            return true;
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
            return false;
        }
    }


    /**
     * Parses the response into the shared responseHandler and puts its PenalItems in the shared
     * list.
     */
    void initVolleyCallback() {
        try {
            mResultCallback = new IVolleyResponse() {
                @Override
                public void notifySuccess(String requestType, String response) {
                    Log.d("Success", "Volley JSON post" + response);

                    // Closed before any check, so the dialog goes away on every success path; an
                    // empty reply changes nothing else and leaves the current list in place.
                    myApplication.ProgressDialogClose();
                    if (!response.equals("")) {
                        try {
                            Gson gs = new Gson();

                            // Each reply overwrites the shared responseHandler. A parse error
                            // drops into the catch below and is only printed, so the list stays as
                            // it was.
                            MyApplication.responseHandler = gs.fromJson(response, ResponseHandler.class);
                            if (MyApplication.responseHandler.PenalItems != null && !MyApplication.responseHandler.PenalItems.isEmpty()) {
                                // Replaces the shared list, so it holds just this entry's items.
                                MyApplication.penalItems.clear();
                                MyApplication.penalItems.addAll(MyApplication.responseHandler.PenalItems);
                                setList();
                            } else {
                                // Reached when the reply has no PenalItems; the message is shown
                                // and this screen closes.
                                myApplication.ShowMessage("Something went wrong! Try again");
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }


                }

                @Override
                public void notifyError(String requestType, VolleyError error) {
                    Log.d("Volley Error", "Volley requester " + requestType);
                    // Shows the error text and closes the dialog; the activity stays open with
                    // whatever list it already had.
                    myApplication.ShowMessage(error.toString());
                    myApplication.ProgressDialogClose();
                }
            };
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
        }

    }


    /**
     * Builds a new adapter over the shared penalItems list on each call, both for cached data on
     * start and after each successful reply.
     */
    private void setList() {
        try {
            ListingRecycler adapter = new ListingRecycler(this, MyApplication.penalItems, true);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both dialogs are shown with an empty tag. Every item, these two included, is still
        // passed on to the superclass.
        if (item.getItemId() == R.id.review) {
            FragmentManager manager = getSupportFragmentManager();
            FeedBackDialog feedBackDialog = new FeedBackDialog();
            feedBackDialog.show(manager, "");
        }
        else if (item.getItemId() == R.id.search) {
            FragmentManager manager = getSupportFragmentManager();
            SearchDialog dialog = new SearchDialog();
            dialog.show(manager, "");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
