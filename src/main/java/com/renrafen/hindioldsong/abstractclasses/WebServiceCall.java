/*
 * Sends one POST request per callApi call to the server base URL joined with a function name, with
 * form parameters chosen by that name, and reports the raw response text through an
 * IVolleyResponse. The request is queued on the application's shared Volley queue, so callApi
 * returns at once and the result arrives later on the listener. Success and error both reach the
 * callback with request type "POST".
 */
package com.renrafen.hindioldsong.abstractclasses;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renrafen.hindioldsong.datamodel.ServiceModel;

import java.util.HashMap;
import java.util.Map;

public class WebServiceCall {
    /**
     * May be null; every callback below is guarded, so a null listener simply drops the result.
     */
    private IVolleyResponse mResultCallback = null;
    private Context mContext;
    private MyApplication global = MyApplication.getInstance();


    public WebServiceCall(IVolleyResponse responseListener, Context mContext) {
        this.mResultCallback = responseListener;
        this.mContext = mContext;
    }


    /**
     * The function name is both the URL suffix and the key that picks the parameters, so a new
     * endpoint needs a matching case in getParams or it is posted with an empty body.
     */
    public void callApi(String function, final ServiceModel model) {

        try {
            String url = MyApplication.URL_String + function;
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String res) {
                    Log.d("accessToken:", res);

                    // A body of "NO" is still passed to notifySuccess, so callers must tell it
                    // apart from data themselves; only the other branch catches exceptions thrown
                    // by the callback.
                    if (!res.equals("NO")) {
                        try {

                            if (mResultCallback != null)
                                mResultCallback.notifySuccess("POST", res);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (mResultCallback != null)
                            mResultCallback.notifySuccess("POST", res);
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error:", error.toString());
                    if (mResultCallback != null)
                        mResultCallback.notifyError("POST", error);
                }
            }) {

                // Volley calls this when it builds the request body, so model fields are read at
                // send time, not when callApi runs. For example, "SaveFeedBack" sends AppID,
                // Message from model.comment and Name from model.name.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    switch (function) {

                        case "GetAllPenalItemsByPenalID":
                            params.put("PenalID", String.valueOf(model.ID));
                            break;
                        case "GetAppSettingsByAppID":
                            params.put("ApplicID", MyApplication.AppId);
                            break;
                        case "GetAllPenalByAppID":
                            params.put("AppID", MyApplication.AppId);
                            break;
                        case "GetTopPenalItems":
                            params.put("AppID", MyApplication.AppId);
                            break;
                        case "GetAllSongsByPenalItemID":
                            params.put("PenalItemID", String.valueOf(model.ID));
                            break;
                        case "UpdateNoticficationViews":
                            params.put("NoticficationID", String.valueOf(model.ID));
                            break;
                        case "SaveDeviceID":
                            params.put("AppID", MyApplication.AppId);
                            params.put("TokenID", model.name);
                            break;
                        case "SaveFeedBack":
                            params.put("AppID", MyApplication.AppId);
                            params.put("Message", model.comment);
                            params.put("Name", model.name);
                            break;
                        // Here model.comment carries the device ID rather than a message.
                        case "SongSuggesstion":
                            params.put("AppID", MyApplication.AppId);
                            params.put("PenalID", String.valueOf(model.ID));
                            params.put("Song", model.song);
                            params.put("Name", model.name);
                            params.put("deviceID", model.comment);
                            break;



                    }

                    return params;
                }
            };

            // Each attempt may wait up to 60 seconds, with the library's default retry count and
            // backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to volley request queue
            request.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            // Only failures while building or queueing the request land here; network and server
            // errors go to onErrorResponse instead.
            Log.e("Loginfailed", e.toString());
        }
    }


}
