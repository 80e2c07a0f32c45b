/*
 * Drives LoginActivity against a local TerminalServer through helpers inherited from
 * ServerTestSupport. The first test checks what a successful login stores in shared preferences
 * and how the MainActivity it starts fills in. The second test submits one form after another on a
 * single activity and checks which of the three TextInputLayouts shows the error. It also covers
 * an empty 401, a silent server and a device with no network. Each submit reuses the same
 * activity, so assertError also proves that the previous error was cleared.
 */
package cz.sysazo.okbase.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProviders;
import app.interruption.UserPhotoViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;
import cz.sysazo.okbase.terminal.activity.LoginActivity;
import cz.sysazo.okbase.terminal.activity.MainActivity;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in against the server stand-in, and every LoginState error on its field. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestSupport {

    @Test
    public void loginSavesTheUserAndOpensTheMainScreen() throws Exception {
        // logIn returns the intent that the login screen started, and the rest of the test opens
        // MainActivity from it.
        Intent started = logIn();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        SharedPreferences p = prefs();
        assertTrue(p.getBoolean("USER_LOGGED_IN", false));
        assertEquals(url, p.getString("SERVER_BASE_ADDRESS", null));
        // The stored token is HTTP Basic: "Basic " followed by the Base64 of "user:password".
        // NO_WRAP keeps a line break out of the header value.
        assertEquals("Basic " + Base64.encodeToString("novak:novak123".getBytes(), Base64.NO_WRAP),
                p.getString("AUTH_TOKEN", null));
        // The stored session id is sent back to the server, and a 200 shows that the server still
        // accepts it.
        assertEquals(200, statusWithSession(p.getString("JSESSION_ID", null)));
        assertEquals("", p.getString("HOME_WIFI", null));
        // The company Wi-Fi list is stored as one comma-joined string, so two entries split into
        // two parts.
        assertEquals(2, p.getString("COMPANY_WIFI_LIST", "").split(",").length);
        assertTrue(new File(p.getString("USER_PHOTO_URI", "")).length() > 0);

        // The very intent from the login screen is used, so MainActivity sees the extras the login
        // put there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals("Ing. Jan Novák, Ph.D.", ((TextView) main.findViewById(R.id.userNameTextView)).getText().toString());
        assertNotNull(((ImageView) main.findViewById(R.id.userPhoto)).getDrawable());
        // Interruptions load in the background after the screen opens, and the flag in preferences
        // marks the end of that load.
        waitFor(10, () -> p.getBoolean("INTERRUPTIONS_LOADED", false));
    }

    @Test
    public void eachLoginErrorShowsOnItsField() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A port is bound and released at once by try-with-resources, so nothing listens on it, a
        // connection to it is refused, and the refusal must be reported as server_error.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // Each row holds the user, password, server address, the layout expected to show the error
        // and its text. The texts not read from resources are the ones the server sends.
        Object[][] cases = {
                {"", "novak123", url, R.id.loginUserLayout, login.getString(R.string.no_name)},
                {"novak", "novak123", "http://", R.id.loginServerLayout, login.getString(R.string.uri_zero_length)},
                {"novak", "novak123", url + "/okbase", R.id.loginServerLayout, login.getString(R.string.wrong_uri)},
                {"novak", "wrong", url, R.id.loginPasswordLayout, "Wrong user name or password"},
                // the server's message goes under the user name while that field has focus
                {"svoboda", "svoboda123", url, R.id.loginUserLayout, "User svoboda may not log in to the terminal"},
                {"novak", "novak123", "http://no-such-host.invalid", R.id.loginServerLayout, login.getString(R.string.unknown_host)},
                {"novak", "novak123", "http://127.0.0.1:" + closedPort, R.id.loginServerLayout, login.getString(R.string.server_error)},
        };
        for (Object[] c : cases) {
            // The fifth argument is the field that has focus when the form is sent, and only the
            // svoboda row needs the user field to have it.
            submit(login, (String) c[0], (String) c[1], (String) c[2],
                    (int) c[3] == R.id.loginUserLayout ? R.id.loginUser : R.id.loginPassword, 10);
            // The check covers all three layouts, so a message left over from the previous row
            // fails it.
            assertError(login, (int) c[3], (String) c[4]);
        }
        // a refusal with an empty body is still a wrong name or password, not a server error
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            // A length of -1 sends the 401 with no body, which is the case the client must still
            // map to a wrong name or password.
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        refusing.start();
        submit(login, "novak", "wrong", "http://127.0.0.1:" + refusing.getAddress().getPort(), R.id.loginPassword, 10);
        refusing.stop(0);
        // The failure is read from the view model's LiveData, because this case puts no text on
        // any field.
        assertEquals(LoginActivity.LoginState.WRONG_USER_OR_PASSWORD,
                ViewModelProviders.of(login).get(UserPhotoViewModel.class).loginState.getValue());
        // With a null message, every layout must be free of errors, including the one the previous
        // row set.
        assertError(login, R.id.loginPasswordLayout, null);
        // a server that takes the connection and never answers: the client's 30 s read timeout
        try (ServerSocket silent = new ServerSocket(0)) {
            // A 45 s wait outlasts the 30 s read timeout, so the timeout error has time to appear.
            submit(login, "novak", "novak123", "http://127.0.0.1:" + silent.getLocalPort(), R.id.loginPassword, 45);
            assertError(login, R.id.loginServerLayout, login.getString(R.string.server_timeout));
        }
        // With no active network reported, the login must stop before any request is made and flag
        // the server field.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(login, "novak", "novak123", url, R.id.loginPassword, 10);
        assertError(login, R.id.loginServerLayout, login.getString(R.string.device_offline));
        // None of the failed attempts may have started another screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Only the expected layout may carry the message, and the other two must have none. A null
     * message therefore asserts that no field shows an error.
     */
    private static void assertError(LoginActivity login, int layout, String message) {
        for (int id : new int[] {R.id.loginUserLayout, R.id.loginPasswordLayout, R.id.loginServerLayout}) {
            CharSequence error = ((TextInputLayout) login.findViewById(id)).getError();
            assertEquals(id == layout ? message : null, error == null ? null : error.toString());
        }
    }
}
