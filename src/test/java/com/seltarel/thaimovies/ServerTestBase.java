/*
 * Base class for Robolectric tests that talk to a local ApiServer loaded with DATA. Before each
 * test, startServer starts the server on a free port and stores that port's URL under "api_url" in
 * the application's preferences file; after each test, stopServer shuts it down. The static
 * helpers launch the manifest's launcher activity, pump the main looper until a condition holds,
 * and tap rows of a RecyclerView. A test should call launch only after startServer has written the
 * URL.
 */
package com.seltarel.thaimovies;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** Starts the server stand-in on the data below and points the app's "api_url" at it. */
public abstract class ServerTestBase {

    // Playlists 1 (Youtube), 2 (Dailymotion) and 3 (inline); u1 and u2 have 12 videos each.
    static final String DATA = "{\"playlists\":["
            + playlist("1", "Love Story", "Youtube", "2026-01-03", 50, true, "[]") + ","
            + playlist("2", "Dark Night", "Dailymotion", "2026-01-01", 300, false, "[]") + ","
            + playlist("3", "Love Song", "Fembed", "2026-01-02", 10, true, "["
            + "{\"video_name\":\"Part A\",\"video_url\":\"https://embed.test/a\",\"video_image\":\"a.jpg\",\"video_image_thumb\":\"a.jpg\"},"
            + "{\"video_name\":\"Part B\",\"video_url\":\"https://embed.test/b\",\"video_image\":\"b.jpg\",\"video_image_thumb\":\"b.jpg\"}]")
            + "],\"youtube\":{\"u1\":" + videos("{\"videoId\":\"yt%d\",\"title\":\"Episode %1$d\",\"image\":\"https://i.test/%1$d.jpg\"}")
            + "},\"dailymotion\":{\"u2\":" + videos("{\"id\":\"dm%d\",\"title\":\"Clip %1$d\"}") + "}}";

    protected ApiServer server;

    static String playlist(String pid, String name, String type, String added, int views, boolean completed, String fembed) {
        return String.format("{\"pid\":\"%s\",\"playlist_name\":\"%s\",\"playlist_type\":\"%s\",\"playlist_unique_id\":\"u%1$s\","
                        + "\"playlist_image\":\"https://i.test/p%1$s.jpg\",\"added\":\"%s\",\"views\":%d,\"completed\":%b,\"fembed_videos\":%s}",
                pid, name, type, added, views, completed, fembed);
    }

    /**
     * Formats exactly 12 entries with the indexes 0 to 11. The format can reuse the index through
     * %1$d, so index 3 gives "yt3" and "Episode 3".
     */
    static String videos(String format) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < 12; i++) {
            // A comma goes before every entry except the first, so the array holds no empty
            // element.
            list.append(i == 0 ? "" : ",").append(String.format(format, i));
        }
        return list.append("]").toString();
    }

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(DATA);
        // Port 0 lets the system pick a free port, and start returns the one chosen.
        int port = server.start(0);
        // commit writes synchronously, so the URL is stored before the test body runs.
        prefs().edit().putString("api_url", "http://localhost:" + port + "/api.php?").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SNATHAIDRAMA", Context.MODE_PRIVATE);
    }

    /** Starts the activity that the manifest's launcher entry names. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume. A package without a launcher
        // entry gives a null intent and fails here with a NullPointerException.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs the tasks queued on the main looper, then sleeps 10 ms so that work
            // on other threads, such as the server's replies, can arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After 10 s without done holding, the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
        // Runs the tasks posted by the step that made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(RecyclerView list, int position) {
        // The row must already be laid out. Otherwise findViewByPosition returns null and getX
        // throws.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + 1, y = row.getY() + 1;
        // A down at time 0 and an up at 10 ms, both 1 px inside the row's top-left corner in the
        // list's coordinates, form a click.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handling that the touch events posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
