/*
 * Checks StartActivity's start-up path under Robolectric against the ApiServer returned by
 * AppRun.reset(). On a normal launch the device token is sent as SaveDeviceID, settings supply the
 * YouTube key, and HomeActivity opens; without a connection an alert shows and no request goes
 * out. Two tests cover paths that open a Play Store page, one from a redirecting AppId and one
 * from a push message naming a package. ApiServer appends every call to requests in arrival order,
 * so the indices checked there prove the order of calls, as with UpdateNoticficationViews before
 * SaveDeviceID.
 */
package com.renrafen.hindioldsong.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.abstractclasses.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import webapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Play Store page prefix; store intents carry it followed by a package name, such as STORE +
     * "com.renrafen.notinstalled".
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Holds each call as its form fields plus a "function" key in requests, and counts
     * notification views by id in views.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.reset();
    }

    @Test
    public void splashSavesTokenLoadsSettingsAndOpensHome() throws Exception {
        Activity splash = AppRun.launch();
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("stub-developer-key", MyApplication.appSettings.YouTubeAPI);
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        assertEquals("SaveDeviceID", server.requests.get(0).get("function"));
        // FirebaseInstanceId keeps its token in preferences after first use, so this call returns
        // the same value the app sent.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.requests.get(0).get("TokenID"));
    }

    @Test
    public void withoutConnectionAlertsAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        AppRun.launch();
        // The pause lets work off the main thread post back before idle() runs what is queued on
        // the main looper.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection!", shadowOf(alert).getTitle());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void redirectLinkOpensStorePageThenHomeOnResume() throws Exception {
        // With AppId "3", StartActivity is expected to open the store page for
        // com.renrafen.newhindisongs and stay open rather than going on to HomeActivity.
        MyApplication.AppId = "3";
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        Intent store = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "com.renrafen.newhindisongs", store.getDataString());
        assertFalse(splash.get().isFinishing());
        // HomeActivity is only expected once the splash resumes, as it would on return from the
        // store.
        splash.pause().resume();
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // A later launch, here with no connection, no longer goes straight on to HomeActivity.
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRun.launch();
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void pushMessageOpensItsPackageAndCountsTheViewBeforeSavingTheDevice() throws Exception {
        Bundle data = new Bundle();
        data.putString("packagename", "com.renrafen.notinstalled");
        data.putString("notificationId", "7");
        // The message is handed straight to onMessageReceived, and its data fields supply the
        // notification id, 7, and the package to open.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        // The notification's content intent, read back from its PendingIntent, must open
        // StartActivity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());

        AppRun.start(opened);
        // HomeActivity opens once, after the settings are loaded.
        AppRun.waitFor(() -> "Welcome".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertEquals(STORE + "com.renrafen.notinstalled", AppRun.nextStarted().getDataString());
        // No third activity follows the home and store starts.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        assertEquals("UpdateNoticficationViews", server.requests.get(0).get("function"));
        // ApiServer counted one view for notification 7, so the view was reported exactly once.
        assertEquals(1, (int) server.views.get("7"));
        // Index 1 shows the device was saved only after the view was reported.
        assertEquals("SaveDeviceID", server.requests.get(1).get("function"));
    }
}
