package com.renrafen.hindioldsong.abstractclasses;

import com.android.volley.VolleyError;

/**
 * Callback for WebServiceCall results; requestType is always "POST".
 */
public interface IVolleyResponse {


    void notifySuccess(String requestType, String response);

    /**
     * Receives the Volley failure unchanged.
     */
    void notifyError(String requestType, VolleyError error);
}
