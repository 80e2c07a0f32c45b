/*
 * Records interruptions as the logged-in user novak and follows each record from the local Room
 * queue until the server accepts it. Each test starts a TerminalServer whose data lists the
 * device's Wi-Fi hash, then resets the app singletons and fakes network, Wi-Fi, time and
 * WorkManager. The queue is read straight from SQLite through queued and column, and sent() waits
 * for it to empty before checking the last record the server returned. The static helpers do not
 * depend on an instance, so other tests can reuse them.
 */
package cz.sysazo.okbase.terminal;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.*;
import android.net.*;
import android.net.wifi.*;
import android.nfc.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import app.broadcast.SyncReceiver;
import app.repository.AppRepository;
import app.terminal.util.PreferenceStore;
import com.google.gson.*;
import cz.sysazo.okbase.terminal.activity.*;
import cz.sysazo.okbase.terminal.data.database.AppDatabase;
import cz.sysazo.okbase.terminal.data.entity.Record;
import cz.sysazo.okbase.terminal.worker.NotificationReceiver;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import stubs.server.TerminalServer;

/** Recording an interruption by a tap and after an NFC scan, logged in as novak. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /** The device's Wi-Fi: the server lists it as novak's company Wi-Fi. */
    static final String SSID = "Firma";
    /**
     * All tests share one application. Its static singletons survive between tests, which is why
     * init resets them.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server starts before each test and stops after it.
     */
    TerminalServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static TerminalServer startServer() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/terminal-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // The first company Wi-Fi of the first user becomes the SHA-256 of SSID, which is the hash
        // the app is expected to store as wifiHash.
        data.getAsJsonArray("uzivatele").get(0).getAsJsonObject().getAsJsonArray("firemniWifi").set(0, new JsonPrimitive(sha256(SSID)));
        TerminalServer server = new TerminalServer(new ByteArrayInputStream(data.toString().getBytes(StandardCharsets.UTF_8)));
        server.start(0);
        return server;
    }

    static String sha256(String text) throws Exception {
        StringBuilder hash = new StringBuilder();
        // Each byte is written as two lower-case hex digits, so a digest gives 64 characters.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hash.append(String.format("%02x", b));
        return hash.toString();
    }

    /** A fresh device: singletons bound to an earlier test's application dropped, WorkManager set up as its own tests do, automatic time, a validated Wi-Fi. */
    static void init(Application app) throws Exception {
        // Each pair names a class and its static instance field. Writing null lets the next
        // getInstance build an object for this test's application.
        for (Object[] f : new Object[][] {{AppRepository.class, "instance"}, {AppDatabase.class, "instance"}, {NotificationReceiver.class, "instance"},
                {LocalBroadcastManager.class, "mInstance"}, {ViewModelProvider.AndroidViewModelFactory.class, "sInstance"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Listeners of the SyncReceiver singleton would otherwise still point at an earlier test's
        // activities.
        SyncReceiver.instance.listeners.clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a validated Wi-Fi network with internet, so the app treats the
        // device as online.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Configuration conf = new Configuration.Builder().build();
        // This is the same WorkManager replacement as MainScreenTest uses.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, conf, new WorkManagerTaskExecutor(conf.getTaskExecutor()), true));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(SSID);
        // COMPLETED marks the Wi-Fi as connected, so the SSID counts as the current network.
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /**
     * The loop polls 200 times with a 50 ms sleep, about 10 s, idling the main looper before each
     * check. It returns the first value that is neither null nor FALSE, so a wait can hand back an
     * intent, a dialog or true.
     */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Logs in on the login screen and opens the main screen that it starts. */
    static ActivityController<MainActivity> login(TerminalServer server) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginUser)).setText("novak");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("novak123");
        ((EditText) login.findViewById(R.id.loginServer)).setText("http://127.0.0.1:" + server.getPort());
        login.findViewById(R.id.loginButton).performClick();
        // The intent is read from the login activity's shadow, and the wait covers the login
        // request.
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // A card with a click listener and known permissions means the main screen has finished
        // loading.
        waitFor(() -> main.get().findViewById(R.id.mainInterruptionCard).hasOnClickListeners()
                && main.get().getMainViewModel().getPermissions().getValue() != null);
        online(main.get());
        // The main screen ignores taps in the device's first second of uptime.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return main;
    }

    /** Android tells a new network listener about the network at once; Robolectric does not. */
    static void online(MainActivity main) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(cm.getActiveNetwork());
    }

    /** Opens the interruption screen that the app started, then stops the main screen. */
    ActivityController<InterruptionActivity> interruptionScreen(ActivityController<MainActivity> main) throws Exception {
        Intent intent = waitFor(() -> shadowOf(app).getNextStartedActivity());
        ActivityController<InterruptionActivity> screen = Robolectric.buildActivity(InterruptionActivity.class, intent).setup();
        // The interruption screen covers the main screen, so the main screen is paused and stopped
        // as the device would do.
        main.pause().stop();
        return screen;
    }

    /** The queue: interruptionId, time, latitude, nfcTag, note, wifiHash, editFinished, waitForLocation of each record. */
    static List<String[]> queued(Application app) {
        List<String[]> rows = new ArrayList<>();
        // Rows come in order of time and every column is read as text, so numbers arrive as
        // strings and a NULL column stays null.
        try (Cursor c = AppDatabase.getInstance(app).query("SELECT interruptionId, time, latitude, nfcTag, note, wifiHash, editFinished, waitForLocation FROM record_to_send_table ORDER BY time", null)) {
            while (c.moveToNext()) {
                String[] row = new String[8];
                for (int i = 0; i < 8; i++) row[i] = c.getString(i);
                rows.add(row);
            }
        }
        return rows;
    }

    String column(int i) {
        // Index i follows the column order in queued. The result is the earliest record's value,
        // or null once the queue is empty.
        return queued(app).isEmpty() ? null : queued(app).get(0)[i];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the queue to be sent; the last record is then the server's copy. */
    Record sent() throws Exception {
        waitFor(() -> queued(app).isEmpty());
        // Once the queue is empty, the stored last record must be the server's copy, shown by the
        // FROM_SERVER status.
        Record last = new PreferenceStore(app).getLastRecord();
        assertEquals(Record.RecordStatus.FROM_SERVER, last.getRecordStatus());
        return last;
    }

    @Test
    public void tapOnGridItemQueuesRecordWithWifiLocationAndNoteAndSendsIt() throws Exception {
        ActivityController<MainActivity> main = login(server);
        ViewGroup grid = main.get().findViewById(R.id.mainRecyclerView);
        // The time is taken before the tap, so the record's time must fall between it and 5 s
        // later.
        long tapped = System.currentTimeMillis();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The grid item is found by its visible title among the laid-out children.
            if (((TextView) grid.getChildAt(i).findViewById(R.id.interruptionTitle)).getText().toString().equals("Lékař")) grid.getChildAt(i).performClick();
        }
        ActivityController<InterruptionActivity> controller = interruptionScreen(main);
        InterruptionActivity screen = controller.get();
        waitFor(() -> column(5) != null);
        // The grid's Lékař has interruption id 4.
        assertEquals("4", column(0));
        long time = Long.parseLong(column(1));
        assertTrue(time >= tapped && time < tapped + 5000);
        // Column 5 is wifiHash, which is the hash placed in the server data, so the Wi-Fi counts
        // as novak's company Wi-Fi.
        assertEquals(sha256(SSID), column(5));
        assertEquals("Lékař", text(screen, R.id.interruptionTitle));
        assertNotNull(((ImageView) screen.findViewById(R.id.interruptionIcon)).getDrawable());
        assertEquals(new SimpleDateFormat("H:mm").format(new Date(time)), text(screen, R.id.interruptionTime));
        assertEquals("Wi-Fi: Firma (company)", text(screen, R.id.wifiTextView));
        // Location permission asked for and granted; location is on: the map shows, the record waits for its location.
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Request code 1 with result 0, which is PackageManager.PERMISSION_GRANTED, hands the
        // grant to the screen.
        screen.onRequestPermissionsResult(1, new String[] {ACCESS_FINE_LOCATION}, new int[] {0});
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mapFragmentLayout).getVisibility());
        // Column 7 is waitForLocation, and "1" holds the record back until a location is stored.
        waitFor(() -> "1".equals(column(7)));
        // Fixes still reach the map after the screen pauses and resumes (the screen's and the worker's updates).
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both the screen and the worker register once on every provider except the passive one,
        // which gives twice that count.
        int updates = 2 * (int) manager.getAllProviders().stream().filter(p -> !p.equals(LocationManager.PASSIVE_PROVIDER)).count();
        waitFor(() -> shadowOf(manager).getLocationUpdateListeners().size() == updates);
        controller.pause().resume();
        // After pause and resume the count is unchanged, so updates are neither lost nor doubled.
        assertEquals(updates, shadowOf(manager).getLocationUpdateListeners().size());
        // Lékař requires a note: the dialog is open; the note is stored, the screen closes and finishes the record.
        DialogFragment note = waitFor(() -> (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("addNoteDialogFragment"));
        ((EditText) note.getDialog().findViewById(R.id.etNote)).setText("u zubaře");
        note.getDialog().findViewById(R.id.btnAddNote).performClick();
        // Adding the note closes the screen at once.
        assertTrue(screen.isFinishing());
        waitFor(() -> "u zubaře".equals(column(4)) && "1".equals(column(6)));
        // LocationWorker takes the device's fixes (after settling for 15 s) and stores one; the record is sent.
        for (int i = 0; column(0) != null && column(2) == null; i++) {
            assertTrue("no location stored", i < 40);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(50.08 + i * 0.0001);
            fix.setLongitude(14.42);
            fix.setAccuracy(10);
            shadowOf(manager).simulateLocation(fix);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(500);
        }
        Record last = sent();
        assertEquals(4, last.getInterruption().getInterruptionId());
        assertEquals("u zubaře", last.getNote());
        // Later fixes add 0.0001 each, so the sent latitude stays within 0.01 of 50.08.
        assertEquals(50.08, last.getLatitude(), 0.01);
        // The main screen comes back as if the interruption screen had closed, and it must show
        // the new record as the last one.
        main.restart().resume();
        waitFor(() -> text(main.get(), R.id.lastInterruptionTextView).startsWith("Lékař: "));
        assertEquals(app.getString(R.string.not_at_work), text(main.get(), R.id.currentSituationTextView));
    }

    /** The location settings dialog if it is the latest, showing and not old. */
    static AlertDialog locationDialog(AlertDialog old) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is taken as the location dialog by its negative button text, and passing the
        // previous dialog as old makes a wait see only a new one.
        return dialog instanceof AlertDialog && dialog != old && dialog.isShowing() && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                .getText().toString().equals(dialog.getContext().getString(R.string.location_dialog_negative_button)) ? (AlertDialog) dialog : null;
    }

    @Test
    public void locationOffOffersSettingsOrSendingWithoutAndATapClosesTheScreen() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Permission is granted but location is off, so the screen offers settings and does not
        // ask for permission.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        ActivityController<MainActivity> main = login(server);
        main.get().findViewById(R.id.mainInterruptionCard).performClick();
        ActivityController<InterruptionActivity> controller = interruptionScreen(main);
        InterruptionActivity screen = controller.get();
        AlertDialog dialog = waitFor(() -> locationDialog(null));
        assertNull(shadowOf(screen).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // The settings cover the screen, which waits for them.
        controller.pause().stop();
        // Leaving for the settings must not finish the screen, because it comes back to them.
        assertFalse(screen.isFinishing());
        // Back from the settings with location still off: the dialog again; the record goes without location.
        controller.restart();
        // The settings come back cancelled with location still off, and resume then shows a new
        // dialog.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        controller.resume();
        waitFor(() -> locationDialog(dialog)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.send_to_server_without_location), text(screen, R.id.sendStatus));
        // Choosing to send without location sets waitForLocation to 0, so the record need not wait
        // for a fix.
        waitFor(() -> "0".equals(column(7)));
        screen.findViewById(R.id.interruptionLayout).performClick();
        assertTrue(screen.isFinishing());
        // The second sent() returns at once, because the queue is already empty.
        assertEquals(1, sent().getInterruption().getInterruptionId());
        assertNull(sent().getLatitude());
    }

    @Test
    public void withoutAnyFixTheRecordGoesAfterTheTimeoutAndLocationUpdatesStop() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = login(server);
        main.get().findViewById(R.id.mainInterruptionCard).performClick();
        InterruptionActivity screen = interruptionScreen(main).get();
        waitFor(() -> "1".equals(column(7)));
        screen.findViewById(R.id.interruptionLayout).performClick();
        // No fix is ever given. Each round moves the looper 1 s and sleeps 1 s until the timeout
        // sends the record or 45 rounds pass.
        for (int i = 0; i < 45 && !queued(app).isEmpty(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(1000);
        }
        assertNull(sent().getLatitude());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // After the record goes, every location listener must be removed.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void nfcScanThenTapRecordsWithTagAndScanTimeWithoutWaitingForLocation() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        ActivityController<MainActivity> main = login(server);
        // The application record and an empty MIME record make a valid scan, and with no record id
        // the tag comes from EXTRA_ID as "0a:ff:01:02".
        main.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, new byte[] {0x0a, (byte) 0xff, 1, 2})
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {new NdefMessage(
                        NdefRecord.createApplicationRecord("cz.sysazo.okbase.terminal"), NdefRecord.createMime("nfc/okbase", new byte[0]))}));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.nfcBackground).getVisibility());
        assertEquals("Příchod", text(main.get(), R.id.nfcInterruptionTitle));
        Date scanned = new PreferenceStore(app).getNfcTagTime();
        // The short sleep keeps the tap time apart from the scan time, so the equal time below
        // proves that the record takes the scan time.
        Thread.sleep(20);
        main.get().findViewById(R.id.mainInterruptionCard).performClick();
        InterruptionActivity screen = interruptionScreen(main).get();
        waitFor(() -> "0".equals(column(7)));
        assertEquals("1", column(0));
        assertEquals(String.valueOf(scanned.getTime()), column(1));
        assertEquals("0a:ff:01:02", column(3));
        // A record from an NFC scan does not wait for location, so no permission is requested.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        // The screen closes by itself after its timer; the record is sent.
        waitFor(screen::isFinishing);
        assertEquals("0a:ff:01:02", sent().getNfcTag());
        main.restart().resume();
        waitFor(() -> text(main.get(), R.id.lastInterruptionTextView).startsWith("Příchod: "));
        assertTrue(text(main.get(), R.id.currentSituationTextView).startsWith("At work: "));
    }
}
