/*
 * Base class for Robolectric tests that talk to a running TerminalServer. Before each test it
 * turns automatic time on, reports the active network as Wi-Fi, clears static singletons by
 * reflection and starts the server on a free port; after each test it stops the server. Subclasses
 * drive the login screen, run suspending repository calls and probe the server directly with a
 * session cookie. waitFor is the shared loop: await and submit both rely on it, so main-thread
 * work keeps running while they poll.
 */
package cz.sysazo.okbase.terminal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import app.network.TerminalApiService;
import app.repository.AppRepository;
import cz.sysazo.okbase.terminal.activity.LoginActivity;
import cz.sysazo.okbase.terminal.data.database.AppDatabase;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubs.server.TerminalServer;

/** Shared set-up: automatic time on, Wi-Fi up, the server stand-in on 127.0.0.1, a fresh app process. */
public abstract class ServerTestSupport {
    /**
     * Set anew in startServer for each test; url is the server's base address, used by logIn and
     * statusWithSession.
     */
    protected Application app;
    protected TerminalServer server;
    protected String url;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Attaching Wi-Fi capabilities to the currently active network makes connectivity checks
        // see that network as Wi-Fi.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // a new process on Android: no process-wide instances left from an earlier test
        for (Object[] f : new Object[][] {{AppRepository.class, "instance"}, {AppDatabase.class, "instance"},
                {ViewModelProvider.AndroidViewModelFactory.class, "sInstance"}, {TerminalApiService.ApiFactory.class, "xsrfToken"}}) {
            // Each pair is a class and one of its static fields; set with a null target writes the
            // static field, and a wrong field name throws NoSuchFieldException and fails set-up.
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        server = new TerminalServer(Paths.get("stubs/server/terminal-data.json"));
        server.start(0);
        url = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        // Packagename plus "_preferences" with mode 0 (MODE_PRIVATE) is the file behind default
        // shared preferences, so tests read the keys the app writes.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    }

    /** Runs the main looper until the condition holds (at most seconds). */
    protected static void waitFor(long seconds, BooleanSupplier condition) throws InterruptedException {
        // The deadline is in milliseconds, so 10 seconds gives now plus 10000. A condition that is
        // already true returns without idling. Each pass runs the queued main-thread tasks, then
        // sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Runs a suspending app call on Dispatchers.IO while the main looper turns; returns its result. */
    @SuppressWarnings("unchecked")
    protected static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws Exception {
        // The call runs on an IO thread of GlobalScope, so it can post to the main thread while
        // waitFor idles the main looper. getCompleted returns the value or rethrows the
        // coroutine's failure.
        Deferred<T> result = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, call);
        waitFor(10, result::isCompleted);
        return result.getCompleted();
    }

    /** Fills the login form as a user types it, leaves focus on a field and taps the button; waits for the outcome. */
    protected static void submit(LoginActivity login, String user, String password, String server, int focus,
            long seconds) throws InterruptedException {
        ((TextView) login.findViewById(R.id.loginUser)).setText(user);
        ((TextView) login.findViewById(R.id.loginPassword)).setText(password);
        ((TextView) login.findViewById(R.id.loginServer)).setText(server);
        // Focus is a view id, such as R.id.loginPassword, that holds focus when the button is
        // clicked.
        login.findViewById(focus).requestFocus();
        Button button = login.findViewById(R.id.loginButton);
        button.performClick();
        // The wait ends once the button is enabled; if the click never disabled it, this returns
        // after the first check.
        waitFor(seconds, button::isEnabled);
    }

    /** Logs novak in through the login screen; returns the intent that it started. */
    protected Intent logIn() throws InterruptedException {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        submit(login.get(), "novak", "novak123", url, R.id.loginPassword, 10);
        // Returns the next intent the app started, or null if the login started none.
        return shadowOf(app).getNextStartedActivity();
    }

    /** HTTP status of a call to the server with the given session id. */
    protected int statusWithSession(String sessionId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url
                + "/okbase/service/rest/terminal/v1/posledniZaznamDochazky").openConnection();
        // Only the cookie is sent, with no credentials, so the status shows whether the server
        // still accepts that session id.
        c.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
        return c.getResponseCode();
    }
}
