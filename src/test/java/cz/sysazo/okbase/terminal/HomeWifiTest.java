/*
 * Robolectric tests of home Wi-Fi registration against a stub terminal server loaded from a JSON
 * file. The class also holds static helpers that AdminNfcTest uses. logIn resets the app
 * singletons, signs in and returns a ready main screen. openOn fakes the Wi-Fi connection and
 * opens HomeWifiActivity. register taps the button and returns the snackbar text. Background work
 * runs on real threads, so every wait goes through until, which idles the main looper between
 * polls.
 */
package cz.sysazo.okbase.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import app.repository.AppRepository;
import app.terminal.util.PreferenceStore;
import cz.sysazo.okbase.terminal.activity.HomeWifiActivity;
import cz.sysazo.okbase.terminal.activity.LoginActivity;
import cz.sysazo.okbase.terminal.activity.MainActivity;
import cz.sysazo.okbase.terminal.data.database.AppDatabase;
import java.math.BigInteger;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import stubs.server.TerminalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeWifiTest {
    /**
     * Package-private, so AdminNfcTest reaches it through its HomeWifiTest instance.
     */
    TerminalServer server;

    @Before
    public void startServer() throws Exception {
        // A relative path resolves against the working directory, so the tests must run where
        // stubs/server exists.
        server = new TerminalServer(Paths.get("stubs/server/terminal-data.json"));
        // logIn reads the actual port back through getPort to build the server URL.
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give about 10 seconds before the wait fails.
        for (int i = 0; i < 500; i++) {
            // Idling before each check runs the callbacks that background threads have posted to
            // the main thread.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Logs in on the login screen (automatic time on) and starts the main screen it opens. */
    static ActivityController<MainActivity> logIn(TerminalServer server, String user) throws Exception {
        // Each test is a new app process: drop the singletons that an earlier test's application built.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AppRepository.class, "instance", null);
        // AppDatabase keeps its instance in a private static field; clearing it makes getInstance
        // build a new database on this test's application.
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginUser)).setText(user);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(user + "123");
        ((EditText) login.findViewById(R.id.loginServer)).setText("http://127.0.0.1:" + server.getPort());
        // The login request runs asynchronously; the intent it starts is awaited below.
        login.findViewById(R.id.loginButton).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in an array that the lambda can write to.
        until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // Returns only once the main view model's permissions LiveData holds a value.
        until(() -> main.get().mainViewModel.getPermissions().getValue() != null);
        return main;
    }

    /** Taps the row of the main screen's settings dialog; returns the intent it starts. */
    static Intent fromSettings(MainActivity main, int row) {
        main.findViewById(R.id.settingsButton).performClick();
        // Lets the dialog fragment's transaction commit, so its view exists before the row is
        // tapped.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("settingsDialogFragment"))
                .requireView().findViewById(row).performClick();
        // Null when the row started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null while no snackbar is shown, which lets until wait for one.
        return text == null ? null : text.getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String sha256(String ssid) throws Exception {
        // Lowercase hex SHA-256 of the SSID's UTF-8 bytes. Signum 1 reads the digest as positive,
        // and %064x restores the leading zeros that BigInteger drops, so a digest starting with
        // byte 0x0a prints as "0a".
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(ssid.getBytes("UTF-8"))));
    }

    private static String homeHash() {
        // Null when no home hash is stored.
        return new PreferenceStore(RuntimeEnvironment.getApplication()).preferences.getString("HOME_WIFI", null);
    }

    /** Opens the home Wi-Fi screen on the given Wi-Fi (null: none). */
    private static HomeWifiActivity openOn(String ssid, Intent intent) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Only a connection gets an SSID and COMPLETED state; a null ssid keeps the info's
        // defaults, which the screen shows as not connected.
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        }
        // Set before the activity is built, so its Wi-Fi check sees this connection.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        HomeWifiActivity activity = Robolectric.buildActivity(HomeWifiActivity.class, intent).setup().get();
        until(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    private static String register(HomeWifiActivity activity) throws Exception {
        // Fails early unless the button is offered; a home Wi-Fi or no connection hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.registerButton).getVisibility());
        activity.findViewById(R.id.registerButton).performClick();
        // The server's answer arrives later, and its snackbar text is the result.
        until(() -> snackbar(activity) != null);
        return snackbar(activity);
    }

    @Test
    public void registersTheCurrentWifiAsHomeFromSettings() throws Exception {
        Intent intent = fromSettings(logIn(server, "novak").get(), R.id.itemHomeWifi);
        HomeWifiActivity activity = openOn("Domov-Novak", intent);
        // Not yet home: the home suffix is empty, which leaves a trailing space.
        assertEquals("Wi-Fi: Domov-Novak ", text(activity, R.id.wifiTextView));

        assertEquals(activity.getString(R.string.home_wifi_registered), register(activity));
        assertEquals(sha256("Domov-Novak"), homeHash());
        // The screen is redrawn after the answer: the home suffix appears and the button is gone.
        assertEquals("Wi-Fi: Domov-Novak (home)", text(activity, R.id.wifiTextView));
        assertEquals(View.GONE, activity.findViewById(R.id.registerButton).getVisibility());
    }

    @Test
    public void otherHomeCompanyWifiAndNoConnection() throws Exception {
        logIn(server, "cerna"); // her home Wi-Fi is "Domov-Cerna"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWifiActivity.class);
        HomeWifiActivity home = openOn("Domov-Cerna", intent);
        // Login alone stored this user's home hash, so the Wi-Fi shows as home without
        // registering.
        assertEquals("Wi-Fi: Domov-Cerna (home)", text(home, R.id.wifiTextView));
        assertEquals(View.GONE, home.findViewById(R.id.registerButton).getVisibility());

        new PreferenceStore(home).saveHomeWifi(null); // the answer brings it back
        HomeWifiActivity other = openOn("Chata", intent);
        // Registering another Wi-Fi while a home is set gets the other-home message.
        assertEquals(other.getString(R.string.home_wifi_other_set), register(other));
        assertEquals(sha256("Domov-Cerna"), homeHash());

        HomeWifiActivity company = openOn("Firma-Kancelar", intent);
        // This Wi-Fi gets the not-registered message, and the stored hash is left unchanged.
        assertEquals(company.getString(R.string.home_wifi_not_registered), register(company));
        assertEquals(sha256("Domov-Cerna"), homeHash());

        HomeWifiActivity none = openOn(null, intent);
        // No connection: the not-connected text and no register button.
        assertEquals(none.getString(R.string.home_wifi_not_connected), text(none, R.id.wifiTextView));
        assertEquals(View.GONE, none.findViewById(R.id.registerButton).getVisibility());
    }
}
