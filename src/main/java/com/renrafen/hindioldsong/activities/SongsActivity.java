/*
 * Shows the songs of one item in a vertical list. It reuses MyApplication.songsList when that is
 * filled and no "id" extra came in; otherwise it sends a GetAllSongsByPenalItemID request.
 * onCreate first binds the toolbar and views, then builds the callback so callService can hand it
 * to WebServiceCall, then sets up the banner. A successful reply is parsed into
 * MyApplication.responseHandler, its Songs replace the shared list, and the adapter is rebuilt. A
 * reply without songs shows a message and finishes. The action bar menu opens feedback or search
 * dialogs.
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
import com.renrafen.hindioldsong.adapters.SongsRecycler;
import com.renrafen.hindioldsong.datamodel.ResponseHandler;
import com.renrafen.hindioldsong.datamodel.ServiceModel;
import com.renrafen.hindioldsong.fragments.FeedBackDialog;
import com.renrafen.hindioldsong.fragments.SearchDialog;

public class SongsActivity extends AppCompatActivity {

    View adLayout;
    RecyclerView recyclerView;
    MyApplication myApplication;
    ActionBar actionBar;
    Menu menu;
    Toolbar toolbar;


    /**
     * Stays null until initVolleyCallback assigns it; callService passes it to WebServiceCall at
     * construction, so that order in onCreate matters.
     */
    private IVolleyResponse mResultCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);

        try {

            // Only a thrown exception while binding makes getIds return false, and then no
            // callback, banner or list is set up.
            if (getIds()) {
                initVolleyCallback();
                setBannerAds();

                // The cache is reused only when no "id" extra was passed.
                if (!MyApplication.songsList.isEmpty() && !getIntent().hasExtra("id")) {
                    setList();
                } else {
                    // Without the extra the request goes out with ID 0, the default given to
                    // getIntExtra.
                    callService(getIntent().getIntExtra("id", 0));
                }

            }
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
        }

    }

    /**
     * Opens the progress dialog and starts the request, and the result comes back through
     * mResultCallback. Both notifySuccess and notifyError close the dialog again.
     */
    private void callService(int id) {
        try {
            ServiceModel serviceModel = new ServiceModel();
            serviceModel.ID = id;

            WebServiceCall mVolleyService = new WebServiceCall(mResultCallback, this);

            myApplication.ProgressDialog(this,
                    getString(R.string.wait),
                    getString(R.string.gettingdata));

            mVolleyService.callApi("GetAllSongsByPenalItemID", serviceModel);
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
        }
    }

    private void setBannerAds() {
        try {
            // Uses the settings StartActivity's settings request stores, including the banner
            // switch and the ad unit id. When banners are off, the container is set to GONE.
            if (MyApplication.appSettings.BannerAdEnable) {
                adLayout.setVisibility(View.VISIBLE);
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(MyApplication.appSettings.BannerAd);

                ((RelativeLayout) adLayout).addView(adView);
                // addView runs first so the AdView receives the RelativeLayout's default
                // RelativeLayout.LayoutParams, which makes this cast and the centering rule
                // possible.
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
     * Beyond finding views, this sets the toolbar as the action bar, turns on the up arrow, titles
     * it from the "name" extra and keeps the MyApplication instance. It returns false only when
     * one of these throws.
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
     * Parses the response and puts its Songs in the shared songsList.
     */
    void initVolleyCallback() {
        try {
            mResultCallback = new IVolleyResponse() {
                @Override
                public void notifySuccess(String requestType, String response) {
                    Log.d("Success", "Volley JSON post" + response);

                    // The dialog is closed before the empty-reply check. An empty reply therefore
                    // only closes it and leaves the current list untouched.
                    myApplication.ProgressDialogClose();
                    if (!response.equals("")) {
                        try {
                            Gson gs = new Gson();

                            // The shared responseHandler is replaced by every reply. If parsing
                            // throws, the stack trace is printed and the screen keeps its previous
                            // list.
                            MyApplication.responseHandler = gs.fromJson(response, ResponseHandler.class);
                            if (MyApplication.responseHandler.Songs != null && !MyApplication.responseHandler.Songs.isEmpty()) {
                                // Replaces the shared list, so it holds just this item's songs;
                                // YoutubePlayerActivity indexes into this same list.
                                MyApplication.songsList.clear();
                                MyApplication.songsList.addAll(MyApplication.responseHandler.Songs);
                                setList();
                            } else {
                                // A reply with a null or empty Songs list ends here, and the
                                // activity finishes after the message.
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
                    // The error's text is shown to the user; the screen is not closed.
                    myApplication.ShowMessage(error.toString());
                    myApplication.ProgressDialogClose();


                }
            };
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
        }
    }


    /**
     * Creates a new adapter over the shared songsList on each call and attaches it with a vertical
     * LinearLayoutManager.
     */
    private void setList() {

        try {
            SongsRecycler adapter = new SongsRecycler(this, MyApplication.songsList, true);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            adapter.notifyDataSetChanged();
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
        // Both dialogs use an empty tag. The selected item is always handed to the superclass
        // afterwards.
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
        // Here finish runs before the superclass handling; ListingActivity does these two in the
        // opposite order.
        finish();
        super.onBackPressed();
    }
}
