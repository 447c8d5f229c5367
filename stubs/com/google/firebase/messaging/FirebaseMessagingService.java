// Stand-in for Firebase, a Google service that is not served here: only the members the app calls.
// Messages reach onMessageReceived from whoever hands them in (here, the tests).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
