/*
 * Gives each Robolectric test a freshly launched MainActivity and helpers that act as a user
 * would. Clicks go through views, list items or the latest dialog. Helpers that trigger work then
 * run the main looper's queued tasks, so the resulting dialogs, toasts and started activities can
 * be checked. Robolectric only records the activities a click starts, so started builds and sets
 * up the next one from its intent.
 */
package com.zalsaro.abc.alqurankids;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Start does and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity main;

    @Before
    public void startApp() throws Exception {
        main = Start.launch();
    }

    protected static void idle() {
        // Runs the tasks already due on the paused main looper without moving its clock. advance
        // moves the clock as well, so delayed tasks and animations run too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits while a download's progress dialog shows. */
    protected static void awaitDownloads() throws InterruptedException {
        // Polls for about 30 seconds (1500 times 20 ms), sleeping so background threads can
        // progress. It returns as soon as the latest dialog is not a showing ProgressDialog, and
        // on timeout it returns without failing.
        for (int i = 0; i < 1500; i++) {
            Thread.sleep(20);
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof ProgressDialog && dialog.isShowing())) {
                return;
            }
        }
    }

    protected static AlertDialog dialog() {
        // The helpers below act on the most recently shown dialog, which must be an AlertDialog or
        // the cast throws.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void pick(int position) {
        shadowOf(dialog().getListView()).performItemClick(position);
        idle();
    }

    protected static void pickSetting(int position) {
        shadowOf((ListView) dialog().findViewById(R.id.listView)).performItemClick(position);
        idle();
    }

    protected static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /**
     * Sets the text without idling; the caller presses a dialog button afterwards.
     */
    protected static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    /** Clicks an item of the main screen and returns the screen that it started. */
    protected <T extends Activity> T open(int viewId, Class<T> type) {
        main.findViewById(viewId).performClick();
        return started(type);
    }

    protected <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so each call takes the next screen
        // that was started.
        return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Picks item of the main drawer's menu: 0..4 settings, 5 sound download. */
    protected void menu(int item) {
        main.findViewById(R.id.menuleft).performClick();
        shadowOf((ListView) main.findViewById(R.id.listMenu)).performItemClick(item);
        idle();
    }

    protected static void chooseInDrawer(Activity quran, int position) {
        shadowOf((ListView) quran.findViewById(R.id.listSurat)).performItemClick(position);
        idle();
    }

    protected static ListView ayahs(Activity quran) {
        return (ListView) quran.findViewById(R.id.listAyat);
    }

    protected static Verse item(Activity quran, int position) {
        return (Verse) ayahs(quran).getAdapter().getItem(position);
    }

    /** The row's number, text and translation line, as shown. */
    protected static String[] row(Activity quran, int position) {
        ListView list = ayahs(quran);
        // Builds a new row from the adapter, with no view to reuse, instead of reading a laid-out
        // child, so rows off screen can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return new String[] {
                ((TextView) row.findViewById(R.id.number)).getText().toString(),
                ((TextView) row.findViewById(R.id.text)).getText().toString(),
                ((TextView) row.findViewById(R.id.description)).getText().toString()
        };
    }

    protected static String references(Activity quran) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ayahs(quran).getAdapter().getCount(); i++) {
            // Joins the references of all items with single spaces, for example "2:1 2:2 2:3".
            text.append(i > 0 ? " " : "").append(item(quran, i).getReference());
        }
        return text.toString();
    }
}
