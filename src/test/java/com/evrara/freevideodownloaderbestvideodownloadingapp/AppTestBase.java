/*
 * For each test, Robolectric builds the application from the manifest. The helpers here prepare
 * preferences (unlock, markAdFiltersUpdated) and network state (setOnline), drive screens (start,
 * follow, click, typePin), and read results (page, toast, await). serve runs a JDK HttpServer on
 * the loopback so that update and download tests stay on this machine, and stopServer closes it
 * after each test. Work posted to the main looper runs only when idle is called, which click and
 * await do for the caller.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** What the tests share: the app as Robolectric starts it from the manifest, and a user's hands. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The same application that the activities under test receive.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each test, so this starts as null every time.
     */
    protected HttpServer server;
    /**
     * Indexed by digit, so KEYS[7] is Rel_Seven.
     */
    private static final int[] KEYS = {R.id.Rel_Zero, R.id.Rel_One, R.id.Rel_Two, R.id.Rel_Three, R.id.Rel_Four,
            R.id.Rel_Five, R.id.Rel_Six, R.id.Rel_Seven, R.id.Rel_Eight, R.id.Rel_Nine};

    /** No test reaches outside this machine: today's ad-filter update counts as done. */
    @Before
    public void markAdFiltersUpdated() {
        // Writes to the "settings" file and key that the app reads for its last update, using
        // today(), so the main screen skips the update dialog.
        settings().edit().putString(app.getString(R.string.adFiltersLastUpdated), today()).commit();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    protected SharedPreferences settings() {
        return app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    protected static String today() {
        // Day, month and year in the default locale. It must match the string the app stores,
        // which dailyUpdateStoresTheDateAndBlocksListedHosts checks.
        return new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(new Date());
    }

    /** A user who has set the PIN 1234 and answered the security question. */
    protected void unlock() {
        // Writes, through the PinPreferences editor, the keys that class reads, plus CHECK.
        new PinPreferences(app).editor.putString("QUALITY", "1234").putBoolean("CHECK", false)
                .putString("QUESTIONS", "What is your favorite book?").putString("ANSWER", "Dune")
                .putBoolean("QUESTIONSCHECK", false).commit();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network, and offline means no active network at all.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Types the digits on a PIN keypad and presses Done. */
    protected static void typePin(Activity keypad, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns '7' into 7, so only the characters 0 to 9 work; any other
            // character throws ArrayIndexOutOfBoundsException.
            keypad.findViewById(KEYS[digit - '0']).performClick();
        }
        keypad.findViewById(R.id.Rel_Done).performClick();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the caller checks the result.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup runs create, start, post-create and resume, and makes the activity visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Checks that the activity opened the given screen, and opens it as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity gives null when nothing was started, which fails here with a
        // NullPointerException rather than an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with the started intent, so its extras reach the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The browser page that the activity shows in R.id.main, or null. */
    protected static WebView page(Activity activity) {
        ViewGroup main = activity.findViewById(R.id.main);
        for (int i = 0; i < main.getChildCount(); i++) {
            // Matches how BookmarkFragment adds its WebView directly into R.id.main.
            if (main.getChildAt(i) instanceof WebView) {
                return (WebView) main.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits, idling the main looper, until the condition holds; fails after 10 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and idles the main looper on each turn, so work that a background
        // thread posts there, such as dismissing a dialog, can run.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
        // One more idle after the condition holds runs anything posted in the meantime.
        idle();
    }

    /** Serves the body with the content type at the path on 127.0.0.1; returns the base address. */
    protected String serve(String path, int status, String type, byte[] body) throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back for the returned
            // address.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        // createContext refuses a path that already has a handler, so each path can be served only
        // once per test.
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", type);
            // The fixed length lets the client read exactly body.length bytes, even with an error
            // status such as 500.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
