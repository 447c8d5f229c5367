// Stand-in for Firebase, a Google service that is not served here: only the members the app calls.
// The token is one random id per install, kept in the app's preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrafen.hindioldsong.abstractclasses.MyApplication;

import java.util.UUID;

public class FirebaseInstanceId {

    private final SharedPreferences preferences;

    private FirebaseInstanceId(Context context) {
        preferences = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(MyApplication.getInstance());
    }

    public String getToken() {
        String token = preferences.getString("token", null);
        // Never null here, unlike Firebase, which gives null until a token is ready.
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
