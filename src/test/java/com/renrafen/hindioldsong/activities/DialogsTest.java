/*
 * Drives the home screen's dialogs and drawer entries under Robolectric, against the web API
 * replacement that AppRun.reset points the app at before each test. Each test starts from
 * AppRun.home, so the panels are loaded before any dialog opens. Requests are read back from
 * server.requests by index, counting from the size taken just before a submit. The main looper is
 * idled by hand after each click so that posted work has run before the assertions.
 */
package com.renrafen.hindioldsong.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.fragments.DisclaimerDialog;
import com.renrafen.hindioldsong.fragments.FeedBackDialog;
import com.renrafen.hindioldsong.fragments.SongSuggestionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import webapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Expected inside the share text, as the rate target, and as the target of the rating prompt's
     * positive button.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.renrafen.hindioldsong";

    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.reset();
    }

    @Test
    public void feedbackSendsNameAndMessageAndRefusesEmptyFields() throws Exception {
        HomeActivity home = AppRun.home();
        shadowOf(home).clickMenuItem(R.id.review);
        FeedBackDialog dialog = AppRun.fragment(home, FeedBackDialog.class);
        type(dialog, R.id.nameEt, "Asha");
        // Taken before the first submit. The refused submit must add no request, and the accepted
        // one must add exactly one, at this index.
        int sent = server.requests.size();
        dialog.requireView().findViewById(R.id.submit).performClick();
        // Only the name is filled, so the form refuses: a toast appears, no progress dialog shows,
        // and the fragment stays added.
        assertEquals("Enter Text to Submit", ShadowToast.getTextOfLatestToast());
        assertFalse(progressShowing());
        assertTrue(dialog.isAdded());

        type(dialog, R.id.etComment, "More Rafi please");
        dialog.requireView().findViewById(R.id.submit).performClick();
        assertTrue(progressShowing());
        // The progress dialog closing marks the reply as handled, so the request log is complete
        // after this wait.
        AppRun.waitFor(() -> !progressShowing());
        assertFalse(dialog.isAdded());
        assertEquals(sent + 1, server.requests.size());
        Map<String, String> request = server.requests.get(sent);
        assertEquals("SaveFeedBack", request.get("function"));
        assertEquals("Asha", request.get("Name"));
        assertEquals("More Rafi please", request.get("Message"));
    }

    @Test
    public void songRequestSendsChosenPanelSongNameAndDevice() throws Exception {
        HomeActivity home = AppRun.home();
        // Drawer position 1 opens the song request dialog.
        home.drawer.setSelectionAtPosition(1, true);
        // The spinner is then set to position 1, the second panel, whose ID in the stub data is 2.
        // The request must carry that ID, not the position.
        SongSuggestionDialog dialog = AppRun.fragment(home, SongSuggestionDialog.class);
        ((Spinner) dialog.requireView().findViewById(R.id.panel)).setSelection(1);
        type(dialog, R.id.songEt, "Pyar Hua Iqrar Hua");
        type(dialog, R.id.nameEt, "Ravi");
        int sent = server.requests.size();
        dialog.requireView().findViewById(R.id.submit).performClick();
        assertTrue(progressShowing());
        AppRun.waitFor(() -> !progressShowing());
        assertFalse(dialog.isAdded());
        Map<String, String> request = server.requests.get(sent);
        assertEquals("SongSuggesstion", request.get("function"));
        assertEquals("2", request.get("PenalID"));
        assertEquals("Pyar Hua Iqrar Hua", request.get("Song"));
        assertEquals("Ravi", request.get("Name"));
        // Compared against the live token rather than a fixed value, because the token comes from
        // the runtime.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), request.get("deviceID"));
    }

    @Test
    public void disclaimerOpensFromDrawerAndCloses() throws Exception {
        HomeActivity home = AppRun.home();
        // The home screen opens a disclaimer by itself at start, so that copy is closed first;
        // otherwise the final check that none is left would fail.
        AppRun.fragment(home, DisclaimerDialog.class).requireView().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drawer position 3 opens the disclaimer again.
        home.drawer.setSelectionAtPosition(3, true);
        DisclaimerDialog dialog = AppRun.fragment(home, DisclaimerDialog.class);
        assertTrue(dialog.getDialog().isShowing());
        dialog.requireView().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // Closing removes the fragment itself, not just its dialog window.
        assertNull(AppRun.fragment(home, DisclaimerDialog.class));
    }

    @Test
    public void drawerLinksShareRateMoreAppsAndExit() throws Exception {
        HomeActivity home = AppRun.home();
        // Position 4 shares through a chooser, and the real share intent travels as its
        // EXTRA_INTENT.
        home.drawer.setSelectionAtPosition(4, true);
        Intent chooser = AppRun.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

        home.drawer.setSelectionAtPosition(5, true);
        Intent rate = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        // Position 7 opens the developer page built from MyApplication.storename. Position 8,
        // exit, shows the rating prompt instead of finishing.
        home.drawer.setSelectionAtPosition(7, true);
        Intent more = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=" + MyApplication.storename, more.getDataString());

        home.drawer.setSelectionAtPosition(8, true);
        ratePrompt();
    }

    @Test
    public void backAsksForRatingUntilRated() throws Exception {
        HomeActivity home = AppRun.home();
        // Back on home shows the rating prompt, and the negative button finishes the activity
        // without rating.
        home.onBackPressed();
        click(ratePrompt(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());

        // A fresh home screen shows the prompt again after the negative choice.
        home = AppRun.home();
        home.onBackPressed();
        click(ratePrompt(), DialogInterface.BUTTON_POSITIVE);
        // The positive button stores firstTime as false in the default shared preferences and
        // opens the store page, leaving the activity running.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("firstTime", true));
        Intent store = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertFalse(home.isFinishing());

        // Once rated, back finishes at once; comparing the shown-dialog count proves no new prompt
        // appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Idles first so the prompt posted by the click is shown, then identifies it by its title.
     */
    private static AlertDialog ratePrompt() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt is an AppCompat AlertDialog, so its title view carries the appcompat
        // alertTitle id.
        TextView title = prompt.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Rate this Application !", title.getText().toString());
        return prompt;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.requireView().findViewById(id)).setText(text);
    }

    /**
     * True while any ProgressDialog shown so far in the test is still on screen.
     */
    private static boolean progressShowing() {
        return ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }
}
