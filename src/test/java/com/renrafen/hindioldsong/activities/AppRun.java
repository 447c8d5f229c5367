package com.renrafen.hindioldsong.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.database.DatabaseHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import webapi.ApiServer;

/**
 * The host's part of a run: the web API's replacement, the launcher activity taken from the
 * manifest, the main looper, and each activity the app starts, started in turn.
 */
public class AppRun {

    static ApiServer server;

    /** Points the app at the replacement (started once) and clears what the last run left. */
    static ApiServer reset() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port; the URL below reads the real one.
            server = ApiServer.start(0, "stubs/webapi/data.json");
        }
        // The server outlives each test, so its logs are cleared instead of restarting it.
        server.requests.clear();
        server.views.clear();
        MyApplication.URL_String = "http://localhost:" + server.port() + "/";
        // Static app state survives between tests in one JVM, so each value is put back here.
        MyApplication.AppId = "1";
        StartActivity.first = true;
        // Drops the cached Room instance so the next getAppDatabase builds a database for this
        // run's application.
        ReflectionHelpers.setStaticField(DatabaseHolder.class, "instance", null);
        return server;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling runs posted work; the sleep lets Volley's background threads deliver replies
            // meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        // The component must name an activity class of this app; asSubclass throws otherwise.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the launcher activity, as the device's launcher does. */
    static Activity launch() throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull(intent);
        return start(intent);
    }

    /** Waits for the app to start an activity, and returns its intent. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // An array holder, because the lambda can only assign through an effectively final
        // reference.
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the app and follows the splash to the home screen, its panels loaded. */
    static HomeActivity home() throws Exception {
        launch();
        HomeActivity home = (HomeActivity) start(nextStarted());
        // A filled topsongs is taken as the sign that the home panels have arrived.
        waitFor(() -> !MyApplication.topsongs.isEmpty());
        return home;
    }

    /** The row at position i of a list, once the looper has laid it out. */
    static View row(RecyclerView list, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only laid-out rows have holders, so a position off screen throws here.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The first view under view that shows text, or null. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view under root that shows text, or its nearest parent that takes taps. */
    static void tap(View root, String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = withText(root, text)) != null);
        View view = found[0];
        // Text views inside a row usually have no listener; the tap goes to the first ancestor
        // that has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The newest fragment of exactly this type that the activity holds, or null. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Exact class match, so a SongSuggestionDialog is not returned when FeedBackDialog is
            // asked for.
            if (f.getClass() == type) {
                found = type.cast(f);
            }
        }
        return found;
    }
}
