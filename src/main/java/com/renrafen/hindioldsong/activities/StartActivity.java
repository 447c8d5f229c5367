/*
 * Start screen that runs a chain of requests, each sent from the previous one's success. It first
 * sends UpdateNoticficationViews if a notification id is set, then SaveDeviceID with the Firebase
 * token, then GetAppSettingsByAppID. The settings reply becomes MyApplication.appSettings and
 * leads to HomeActivity. If that reply carries a RedirectLink, a store page opens instead, and the
 * static first flag makes the next onResume continue to HomeActivity. A pending notification
 * package is launched before the chain begins. Without a connection only an alert is shown and no
 * request runs.
 */
package com.renrafen.hindioldsong.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.Connectivity;
import com.renrafen.hindioldsong.abstractclasses.IVolleyResponse;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.abstractclasses.WebServiceCall;
import com.renrafen.hindioldsong.datamodel.AppSettings;
import com.renrafen.hindioldsong.datamodel.ServiceModel;

import java.lang.reflect.Type;

public class StartActivity extends AppCompatActivity {
    MyApplication myApplication;


    IVolleyResponse mResultCallback = null;
    WebServiceCall mVolleyService;
    /**
     * Names the request in flight. handleResponse switches on this field, not on the callback's
     * requestType, so it must be set before each callService.
     */
    String service = "";
    String deviceId = "";
    /**
     * Static so it survives recreation; once false, the next onResume sends the user on to
     * HomeActivity.
     */
    static Boolean first = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        myApplication = MyApplication.getInstance();
        initVolleyCallback();

        // Stored and later sent as the name of the SaveDeviceID request.
        deviceId = FirebaseInstanceId.getInstance().getToken();

        if (MyApplication.notification != null) {

            String packageName = MyApplication.notification;
            // Cleared once read, so the package is opened only once per stored notification.
            MyApplication.notification = null;
            // Opens the app if installed, otherwise its store page; either way the requests below
            // go on to HomeActivity once the settings are loaded.
            Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
            if (i == null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } else {
                startActivity(i);
            }

        }
        if (Connectivity.isConnected(this)) {

            // A notificationId of 0 means no notification to count, so the chain starts at
            // SaveDeviceID.
            if (MyApplication.notificationId != 0) {
                service = "UpdateNoticficationViews";
                callService("UpdateNoticficationViews", String.valueOf(MyApplication.notificationId));
            } else {
                service = "SaveDeviceID";
                callService("SaveDeviceID", deviceId);
            }
        } else {
            myApplication.AlertDialog(this, "Turn on Internet to Continue", "No Internet Connection!");
        }


    }


    /**
     * Fills the ServiceModel the named request needs. msg is used only by SaveDeviceID;
     * UpdateNoticficationViews reads MyApplication.notificationId directly, so an id of 7 is sent
     * as ID 7. Only GetAppSettingsByAppID opens the progress dialog, and its model goes out empty.
     */
    private void callService(String service, String msg) {
        ServiceModel serviceModel = new ServiceModel();
        switch (service) {
            case "SaveDeviceID":
                serviceModel.name = msg;
                break;
            case "GetAppSettingsByAppID":
                myApplication.ProgressDialog(this,
                        getString(R.string.wait),
                        getString(R.string.gettingdata));
                break;
            case "UpdateNoticficationViews":
                serviceModel.ID = MyApplication.notificationId;
                break;

        }

        mVolleyService = new WebServiceCall(mResultCallback, this);
        mVolleyService.callApi(service, serviceModel);
    }


    void initVolleyCallback() {
        try {
            mResultCallback = new IVolleyResponse() {
                @Override
                public void notifySuccess(String requestType, String response) {
                    Log.d("Success", "Volley JSON post" + response);

                    myApplication.ProgressDialogClose();
                    try {
                        // The response is routed by the service field; any exception it throws is
                        // printed and ends the chain.
                        handleResponse(service, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void notifyError(String requestType, VolleyError error) {
                    Log.d("Volley Error", "Volley requester " + requestType);
                    // After an error no further request is sent, so the screen stays where it is.
                    myApplication.ShowMessage(error.toString());
                    myApplication.ProgressDialogClose();


                }
            };
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
        }


    }

    private void handleResponse(String serviceName, String response) {
        switch (serviceName) {
            case "UpdateNoticficationViews":
                // The reply body is ignored for the first two steps; only success moves the chain
                // on.
                service = "SaveDeviceID";
                callService("SaveDeviceID", deviceId);
                break;
            case "SaveDeviceID":
                service = "GetAppSettingsByAppID";
                callService("GetAppSettingsByAppID", "");
                break;
            case "GetAppSettingsByAppID":
                Gson gson = new Gson();
                Type type = new TypeToken<AppSettings>() {
                }.getType();

                // The whole reply is parsed as AppSettings. The banner, ad unit and YouTube key
                // that other screens read all come from this object.
                MyApplication.appSettings = gson.fromJson(response, type);
                myApplication.ShowMessage("Welcome");
                if (MyApplication.appSettings.RedirectLink != null && !MyApplication.appSettings.RedirectLink.equals("")) {
                    // Set before the store page opens; this activity is not finished here, so
                    // returning to it triggers onResume's move to HomeActivity.
                    first = false;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MyApplication.appSettings.RedirectLink)));

                } else {
                    startActivity(new Intent(this, HomeActivity.class));

                    finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs when returning from the store page opened for a RedirectLink; the flag is reset for
        // the next launch.
        if (!first) {
            first = true;
            startActivity(new Intent(this, HomeActivity.class));

            finish();
        }


    }

}
