/*
 * Holds process-wide state that screens read and write through static fields, set to empty
 * defaults in onCreate before any activity runs. The running instance is kept in a static so that
 * getInstance reaches the lazily built Volley queue and the UI helpers. At most one progress
 * dialog is tracked at a time: opening one first closes the previous one, and closing clears the
 * reference.
 */
package com.renrafen.hindioldsong.abstractclasses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.datamodel.AppSettings;
import com.renrafen.hindioldsong.datamodel.Penal;
import com.renrafen.hindioldsong.datamodel.PenalItem;
import com.renrafen.hindioldsong.datamodel.ResponseHandler;

import java.util.ArrayList;

/**
 * The application: shared state of the screens, the one Volley queue, and the progress, toast and
 * alert helpers they call.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static MyApplication instance;

    /**
     * The web API's base address, read from the api_url setting; WebServiceCall appends the function.
     */
    public static String URL_String;
    public static String AppId = "1";
    public static String packagename;
    public static String storename = "Renrafen";
    public static String notification;
    public static int notificationId;
    public static AppSettings appSettings;
    public static ResponseHandler responseHandler;
    public static ArrayList<Penal> penals;
    public static ArrayList<PenalItem> penalItems;
    public static ArrayList<PenalItem> songsList;
    public static ArrayList<PenalItem> topsongs;
    public static boolean firsttime;

    /**
     * Built on first use from the application context, so the queue never holds on to an activity.
     */
    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        URL_String = getString(R.string.api_url);
        packagename = getPackageName();
        appSettings = new AppSettings();
        responseHandler = new ResponseHandler();
        penals = new ArrayList<>();
        penalItems = new ArrayList<>();
        songsList = new ArrayList<>();
        topsongs = new ArrayList<>();
        firsttime = true;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    public void ProgressDialog(Context context, String title, String message) {
        // Closes any dialog still tracked so that a second call does not leave the first one on
        // screen with no reference to it.
        ProgressDialogClose();
        // Indeterminate and not cancelable, so the user cannot dismiss it; it stays until
        // ProgressDialogClose is called.
        progressDialog = ProgressDialog.show(context, title, message, true, false);
    }

    public void ProgressDialogClose() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next open starts fresh.
        progressDialog = null;
    }

    public void ShowMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void AlertDialog(Activity activity, String message, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
