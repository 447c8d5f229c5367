package com.renrafen.hindioldsong.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.renrafen.hindioldsong.abstractclasses.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.reset();
    }

    @Test
    public void splashSavesTokenLoadsSettingsAndOpensHome() throws Exception {
        Activity splash = AppRun.launch();
        Intent next = AppRun.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("stub-developer-key", MyApplication.appSettings.YouTubeAPI);
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        assertEquals("SaveDeviceID", server.requests.get(0).get("function"));
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), server.requests.get(0).get("TokenID"));
    }
}
