/*
 * Shared base for the Robolectric tests: starts the stub server once per JVM and supplies helpers
 * to start screens, follow started intents, click, read texts and dialog messages, and poll the
 * main looper until asynchronous work lands. serveDataWith swaps the served data for one test by
 * restarting the server on the same port, and the @After hook restores the shipped data.
 * Subclasses run under AppTestRunner.
 */
package com.pelderel.tajweedmasjid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.MasjidServer;

/**
 * Runs the app's screens under Robolectric against the stub masjid server, started once on a free
 * port of this machine; WebUrl's setting points at it.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    /**
     * A path relative to the working directory, read both by the server and by serveDataWith.
     */
    static final String DATA = "stubs/server/masjid.json";
    /**
     * Static, so every test class in the JVM shares this server, and restart replaces it.
     */
    static MasjidServer server;
    /**
     * Marks that the served data differs from DATA, so the hook after the test knows to restart.
     */
    private static boolean dataChanged;

    static {
        // Port 0 lets the server pick a free port; any failure aborts loading of every test class.
        try {
            server = MasjidServer.start(0, DATA);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Must happen before the app's WebUrl is first initialised, since that class reads the
        // property only once.
        System.setProperty("masjid.server.url", server.baseUrl());
    }

    /** Serves the shipped data with one piece of its text replaced, until the test ends. */
    static void serveDataWith(String from, String to) throws Exception {
        // The file is read afresh each time, so changes never pile up across tests.
        String json = new String(Files.readAllBytes(Paths.get(DATA)), "UTF-8");
        // Fails when the text is absent, so a mistyped replacement cannot pass with unchanged
        // data.
        if (!json.contains(from))
            fail("data has no " + from);
        Path file = Files.createTempFile("masjid", ".json");
        // String.replace changes every occurrence of the text, not only the first.
        Files.write(file, json.replace(from, to).getBytes("UTF-8"));
        // Reusing the port keeps the base URL already held by WebUrl valid.
        restart(file.toString());
        dataChanged = true;
    }

    private static void restart(String dataFile) throws Exception {
        int port = server.port();
        server.stop();
        server = MasjidServer.start(port, dataFile);
    }

    /**
     * Runs after every test, so the next test always starts with the shipped data.
     */
    @After
    public void restoreData() throws Exception {
        if (dataChanged)
            restart(DATA);
        dataChanged = false;
    }

    /** Runs the main looper until the condition holds (AsyncTasks answer on it). */
    static void waitUntil(BooleanSupplier condition) {
        // A 15 s deadline; the polling ends with a failure instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs every task due on the main looper, where AsyncTask results are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                // The short sleep lets background threads and the server make progress between
                // polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** Starts the screen that from asked for last, checking it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue; with no started activity it is
        // null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs the work the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown yet.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
