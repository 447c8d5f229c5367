/*
 * Home page that loads the groups and the top songs from the service and shows them as sections.
 * On creation it shows a one-time disclaimer, then, when the settings mark the app active, either
 * reuses groups already in MyApplication.penals or starts a two-step chain of GetAllPenalByAppID
 * followed by GetTopPenalItems. The service field names the request in flight, so handleResponse
 * can tell the two replies apart. Replies are appended to MyApplication's shared lists, and
 * setTopView then builds the fixed section list drawn by HomeRecycler.
 */
package com.renrafen.hindioldsong.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.IVolleyResponse;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.abstractclasses.WebServiceCall;
import com.renrafen.hindioldsong.adapters.HomeRecycler;
import com.renrafen.hindioldsong.adapters.PanelsRecycler;
import com.renrafen.hindioldsong.datamodel.ResponseHandler;
import com.renrafen.hindioldsong.datamodel.ServiceModel;

import java.util.ArrayList;

public class PanelsFragment extends Fragment{

    /**
     * recyclerTopView shows the home sections; recyclerView is given the full group list by
     * setView.
     */
    private RecyclerView recyclerView,recyclerTopView;
    private View view;
    private WebServiceCall mVolleyService;
    private IVolleyResponse mResultCallback = null;
    /**
     * Name of the request awaiting a reply; handleResponse switches on it, so it must be set
     * before each callApi, and a reply under any other value is ignored.
     */
    private String service = "";
    private MyApplication myApplication;


    public PanelsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_panels, container, false);
        try {
            if (getIds()) {
                initVolleyCallback();
                // The flag is cleared before the dialog is shown, so recreating this view does not
                // show the disclaimer again.
                if (MyApplication.firsttime){
                    //dialog for the first time
                    MyApplication.firsttime = false;
                    FragmentManager fragmentManager = getFragmentManager();
                    DisclaimerDialog disclaimerDialog = new DisclaimerDialog();
                    disclaimerDialog.show(fragmentManager, "");
                }
                if (MyApplication.appSettings.IsActive) {
                    // Groups already in the shared list are reused, which skips both network
                    // calls; only the section list is rebuilt.
                    if (!MyApplication.penals.isEmpty()) {
                        setTopView();
                    } else {
                        ServiceModel serviceModel = new ServiceModel();
                        mVolleyService = new WebServiceCall(mResultCallback,
                                getActivity());
                        myApplication.ProgressDialog(getActivity(),
                                getString(R.string.wait),
                                getString(R.string.gettingdata));
                        // Set before the call so that handleResponse routes the reply to its first
                        // case.
                        service = "GetAllPenalByAppID";
                        mVolleyService.callApi("GetAllPenalByAppID", serviceModel);
                    }
                }else {
                    myApplication.AlertDialog(getActivity(),"Working on to improve user experience. Please try again later.", "Maintenance in Process!");
                }
            }
        } catch (Exception ex) {
            Log.e("Exception ", ex.toString());
        }
        return view;
    }

    private void setView() {
        try {
            PanelsRecycler panelsRecycler = new PanelsRecycler(getActivity(), MyApplication.penals);
            recyclerView.setAdapter(panelsRecycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            setTopView();
        } catch (Exception ex) {
            Log.e("Exception ", ex.toString());
        }
    }

    private boolean getIds() {
        try {
            myApplication = MyApplication.getInstance();
            recyclerView = view.findViewById(R.id.panelList);
            recyclerTopView = view.findViewById(R.id.topList);
            return true;
        } catch (Exception ex) {
            Log.e("Exception ", ex.toString());
            return false;
        }
    }

    private void initVolleyCallback() {
        try {
            mResultCallback = new IVolleyResponse() {
                @Override
                public void notifySuccess(String requestType, String response) {
                    Log.d("Success", "Volley JSON post" + response);
                    myApplication.ProgressDialogClose();
                    // An empty body is dropped after the progress dialog closes, leaving the page
                    // with no new data and no message.
                    if (!response.equals("")) {
                        try {
                            // Parsing or view errors inside handleResponse are printed and dropped
                            // here, so a bad reply leaves the shared lists without new entries.
                            handleResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void notifyError(String requestType, VolleyError error) {
                    Log.d("Volley Error", "Volley requester " + requestType);
                    myApplication.ShowMessage(error.toString());
                    myApplication.ProgressDialogClose();
                }
            };
        } catch (Exception ex) {
            Log.e("Exception ", ex.toString());
        }
    }

    private void handleResponse(String response) {
        Gson gson = new Gson();
        switch (service){

            case "GetAllPenalByAppID":
                // The whole reply replaces the shared ResponseHandler from any earlier request.
                MyApplication.responseHandler = gson.fromJson(response,ResponseHandler.class);
                if (!MyApplication.responseHandler.Penal.isEmpty()) {
                    // Appended rather than replaced; this request is only sent when the shared
                    // list was empty in onCreateView.
                    MyApplication.penals.addAll(MyApplication.responseHandler.Penal);
                    ServiceModel serviceModel = new ServiceModel();
                    mVolleyService = new WebServiceCall(mResultCallback,
                            getActivity());
                    // A second progress dialog is needed because the success callback closed the
                    // first one before calling handleResponse.
                    myApplication.ProgressDialog(getActivity(),
                            getString(R.string.wait),
                            getString(R.string.gettingdata));
                    // The routing key switches before the second call, so its reply lands in the
                    // GetTopPenalItems case; a new ServiceModel with its default fields is the
                    // body.
                    service = "GetTopPenalItems";
                    mVolleyService.callApi("GetTopPenalItems", serviceModel);
                } else {
                    // An empty group list ends the chain here, so the top songs request is never
                    // sent.
                    myApplication.AlertDialog(getActivity(), "Sorry for inconvenience. Please try again later.", "Error Connecting!");
                }
                break;
            case "GetTopPenalItems":
                MyApplication.responseHandler = gson.fromJson(response,ResponseHandler.class);
                if (!MyApplication.responseHandler.TopSongs.isEmpty()) {
                    // Appended to the shared top songs list, and setTopView only runs once that
                    // list holds the songs.
                    MyApplication.topsongs.addAll(MyApplication.responseHandler.TopSongs);
                    setTopView();
                } else {
                    myApplication.AlertDialog(getActivity(), "Sorry for inconvenience. Please try again later.", "Error Connecting!");
                }
                break;

        }
    }

    private void setTopView() {
        try {
            // The list passed is always 1, 2, 3; what each number shows is decided by
            // HomeRecycler.
            ArrayList<Integer> sections = new ArrayList<>();
            sections.add(1);
            sections.add(2);
            sections.add(3);
            HomeRecycler homeRecycler = new HomeRecycler(getActivity(), sections);
            recyclerTopView.setAdapter(homeRecycler);
            recyclerTopView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        } catch (Exception ex) {
            Log.e("Exception ", ex.toString());
        }
    }
}
