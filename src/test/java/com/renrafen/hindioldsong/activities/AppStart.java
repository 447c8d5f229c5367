package com.renrafen.hindioldsong.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webapi.ApiServer;

/**
 * The README's start: the web API's replacement on the port of the app's api_url setting, the
 * launcher activity, then each activity the app opens, and what the last one shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Fixed port 8089 matches api_url, since this run does not rewrite URL_String as
        // AppRun.reset does.
        ApiServer server = ApiServer.start(8089, "stubs/webapi/data.json");
        try {
            Activity activity = AppRun.launch();
            System.out.println("started " + activity.getClass().getSimpleName());
            Intent next;
            // Follows each started activity until none opens within five seconds.
            while ((next = opened()) != null) {
                activity = AppRun.start(next);
                System.out.println("started " + activity.getClass().getSimpleName());
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
            print(activity.getWindow().getDecorView());
        } finally {
            // Stopped even on failure so the fixed port is free for the next run.
            server.stop();
        }
    }

    /** The next activity the app opens within five seconds, or null. */
    private static Intent opened() throws InterruptedException {
        // 500 rounds with a 10 ms sleep give the five seconds.
        for (int i = 0; i < 500; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static void print(View view) {
        // Hidden subtrees are skipped, so only what is on screen is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
