/*
 * Logs in through LoginActivity as a given user of the server data, opens the MainActivity that
 * the login starts, and checks what that screen shows and starts. One setUp binds WorkManager and
 * NFC for every test, and the login helper tears down the previous MainActivity, so one test can
 * log in several users in turn. The tests that change server data restart the server with it
 * before they log in, because the login reads the server address from url. Helpers read views,
 * adapters and fragments of the current activity, and they tap list items only after a layout pass
 * and a jump of the clock.
 */
package cz.sysazo.okbase.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import app.broadcast.SyncReceiver;
import app.interruption.adapter.InterruptionAdapter;
import app.interruption.ui.InterruptionBottomSheet;
import app.terminal.util.PreferenceStore;
import com.google.common.util.concurrent.Futures;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import cz.sysazo.okbase.terminal.activity.AdminNfcActivity;
import cz.sysazo.okbase.terminal.activity.HomeWifiActivity;
import cz.sysazo.okbase.terminal.activity.InterruptionActivity;
import cz.sysazo.okbase.terminal.activity.LoginActivity;
import cz.sysazo.okbase.terminal.activity.MainActivity;
import cz.sysazo.okbase.terminal.data.entity.Interruption;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import stubs.server.TerminalServer;

/** Main screen, more arrivals/departures, NFC scan, settings, permission notices, status, log export. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTestSupport {
    /**
     * Holds the current MainActivity's lifecycle, so that the next login can destroy it and the
     * NFC tests can deliver new intents.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The activity of controller, replaced on every login. The view helpers all read it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Configuration conf = new Configuration.Builder().build();
        // Replaces the WorkManager singleton with an instance built for this application, so that
        // the work the screen enqueues can be queried with WorkManager.getInstance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, conf, new WorkManagerTaskExecutor(conf.getTaskExecutor()), true));
        // The device must report NFC hardware and an enabled adapter, or the screen's NFC handling
        // does not run.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    @Test
    public void mainScreenShowsInterruptionsFromServer() throws Exception {
        login("novak");
        // All 13 interruptions of the server data reach the view model, although the card and grid
        // show only a selection.
        assertEquals(13, main.getMainViewModel().getInterruptions().getValue().size()); // Room's list from SQLite
        // the last record is a departure: the card offers the first arrival, the grid six more
        assertEquals("Příchod", text(R.id.interruptionCardTitle));
        // the card's line takes the interruption's colour; the line drawn from the resource keeps its own
        assertEquals(Color.parseColor("#2E7D32"), ((GradientDrawable) main.findViewById(R.id.colorLine).getBackground()).getColor().getDefaultColor());
        GradientDrawable line = (GradientDrawable) ContextCompat.getDrawable(main, R.drawable.interruption_card_line);
        assertEquals(app.getColor(R.color.ok_primary), line.getColor().getDefaultColor());
        assertEquals(Arrays.asList("Odchod", "Oběd", "Lékař", "Služební cesta", "Dovolená", "Půlden dovolené"),
                titles(main.findViewById(R.id.mainRecyclerView)));
        assertTrue(shown(R.id.mainRecyclerView) && shown(R.id.moreArrivalsButton) && shown(R.id.moreDeparturesButton));
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) main.findViewById(R.id.colorView).getBackground()).getColor());
        assertEquals("Ing. Jan Novák, Ph.D.", text(R.id.userNameTextView));
        assertTrue(text(R.id.lastInterruptionTextView).startsWith("Odchod: "));
        assertEquals(app.getString(R.string.not_at_work), text(R.id.currentSituationTextView));
    }

    @Test
    public void afterArrivalCardOffersFirstEndingAndTimeAtWorkRuns() throws Exception {
        JsonObject d = data();
        // The arrival is dated 5 410 000 ms ago, which is 90 min 10 s, so the time at work reads 1
        // h 30 min and the extra 10 s keeps the minutes from rounding down to 29.
        String time = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 5410000));
        // The appended record points at interruption 1 and becomes novak's latest record. Gson's
        // lenient parser accepts the single quotes.
        d.getAsJsonArray("uzivatele").get(0).getAsJsonObject().getAsJsonArray("zaznamy")
                .add(JsonParser.parseString("{'preruseni':{'preruseniId':1},'cas':'" + time + "'}"));
        // The server restarts on a fresh port with this data, and url follows, so the login below
        // reaches it.
        serve(d, 0);
        login("novak");
        waitFor(10, () -> text(R.id.interruptionCardTitle).equals("Odchod"));
        assertEquals("At work: 1 h 30 min", text(R.id.currentSituationTextView));
        assertTrue(text(R.id.lastInterruptionTextView).startsWith("Příchod: "));
    }

    @Test
    public void moreArrivalsAndDeparturesSheetsOpenTheChosenInterruption() throws Exception {
        login("novak");
        View arrivals = main.findViewById(R.id.moreArrivalsButton);
        arrivals.performClick();
        // The second click must not open a second sheet, and the count below checks this.
        arrivals.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sheets().size());
        RecyclerView list = sheets().get(0).requireView().findViewById(R.id.bottomSheetRecyclerView);
        // The sheet's list fills after it opens, so the test waits for the three arrivals.
        waitFor(10, () -> titles(list).size() == 3);
        assertEquals(Arrays.asList("Příchod", "Příchod z home office", "Příchod ze služební cesty"), titles(list));
        TextView title = sheets().get(0).requireView().findViewById(R.id.bottomSheetTitle);
        assertEquals(app.getString(R.string.arrivals), title.getText().toString());
        assertEquals(Color.parseColor("#1565C0"), title.getCurrentTextColor());
        // Position 1 is the second title, so the started screen must carry that interruption in
        // its INTERRUPTION extra.
        Intent started = tap(list, 1);
        assertEquals(InterruptionActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("INTERRUPTION").contains("Příchod z home office"));
        // Choosing an item closes the sheet, and the next sheet is looked up by index 0, so this
        // wait keeps the two apart.
        waitFor(10, () -> sheets().isEmpty());

        main.findViewById(R.id.moreDeparturesButton).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView others = sheets().get(0).requireView().findViewById(R.id.bottomSheetRecyclerView);
        // The departures sheet lists ten interruptions, none of them the first arrival, and
        // position 2 is expected to be Lékař.
        waitFor(10, () -> titles(others).size() == 10);
        assertTrue(!titles(others).contains("Příchod") && titles(others).contains("Odchod"));
        assertTrue(tap(others, 2).getStringExtra("INTERRUPTION").contains("Lékař"));
        waitFor(10, () -> sheets().isEmpty());
    }

    @Test
    public void nfcScanShowsOverlayAndKeepsTagUntilBack() throws Exception {
        login("novak");
        // the records that AdminNfcActivity writes: MIME "nfc/okbase" with the tag id, and the package record
        NdefRecord mime = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "nfc/okbase".getBytes(), new byte[] {4, (byte) 0xa2, 0x1b}, "terminal".getBytes());
        controller.newIntent(scan(mime));
        ShadowLooper.idleMainLooper();
        // A scan whose message lacks the package record is rejected with a toast and no overlay.
        assertEquals(app.getString(R.string.nfc_read_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.nfcBackground));

        controller.newIntent(scan(mime, NdefRecord.createExternal("android.com", "pkg", app.getPackageName().getBytes())));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(R.id.nfcBackground) && !shown(R.id.userPhotoCard));
        assertEquals("Příchod", text(R.id.nfcInterruptionTitle));
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) main.findViewById(R.id.nfcBackground).getBackground()).getColor());
        PreferenceStore prefs = new PreferenceStore(app);
        // The tag id is stored as lower-case hex bytes joined by colons, so 4, 0xa2, 0x1b gives
        // "04:a2:1b".
        assertEquals("04:a2:1b", prefs.getNfcTagInfo());
        assertTrue(prefs.getNfcTagTime() != null);

        main.onBackPressed();
        // The overlay is hidden only after a delay, which 500 ms of main-looper time covers. Back
        // also clears the stored tag and scan time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(!shown(R.id.nfcBackground) && shown(R.id.userPhotoCard) && shown(R.id.mainInterruptionCard));
        assertNull(prefs.getNfcTagInfo());
        assertNull(prefs.getNfcTagTime());
    }

    @Test
    public void settingsDialogRowsOpenTheirScreensOrLogOut() throws Exception {
        login("novak");
        // A fully permitted user sees home Wi-Fi, NFC settings and log out, in that order.
        assertEquals(Arrays.asList(true, true, true), settingsRows());
        assertEquals(HomeWifiActivity.class.getName(), tapRow(R.id.itemHomeWifi).getComponent().getClassName());
        // Each tapRow waits for the dialog to close, so the dialog is opened again before the next
        // row.
        settingsRows();
        assertEquals(AdminNfcActivity.class.getName(), tapRow(R.id.itemNfcSettings).getComponent().getClassName());
        settingsRows();
        Intent login = tapRow(R.id.itemLogout);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK makes the login screen the only one left after log out.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(new PreferenceStore(app).isUserLoggedIn());
    }

    @Test
    public void permissionsDecideWhatTheMainScreenShows() throws Exception {
        // NFC only: the NFC-only notice, no interruptions; settings offer only log out
        login("dvorak");
        // Each login destroys the previous MainActivity, so one test can check several users in
        // turn.
        assertEquals("Karel Dvořák", text(R.id.userNameTextView)); // no titles: the bare name
        assertTrue(shown(R.id.onlyNfcAccess) && !shown(R.id.mainInterruptionCard) && !shown(R.id.mainRecyclerView) && !shown(R.id.retryButton));
        assertEquals(Arrays.asList(false, false, true), settingsRows());

        // settings only: no interruptions, no notice; settings offer NFC and log out; a scan gets the NFC notice
        login("cerna");
        assertEquals("Mgr. Eva Černá", text(R.id.userNameTextView));
        assertTrue(!shown(R.id.mainInterruptionCard) && !shown(R.id.mainRecyclerView) && !shown(R.id.onlyNfcAccess)
                && !shown(R.id.retryButton) && shown(R.id.userPhotoCard));
        assertEquals(Arrays.asList(false, true, true), settingsRows());
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("settingsDialogFragment")).dismiss();
        // This message has only the package record. For a user without NFC permission, the
        // permission notice appears instead of the overlay.
        controller.newIntent(scan(NdefRecord.createExternal("android.com", "pkg", app.getPackageName().getBytes())));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.permission_info_no_nfc), noticeText());

        // no access: the access notice hides everything, closing it logs out
        login("maly");
        assertEquals(app.getString(R.string.permission_info_no_access), noticeText());
        assertTrue(!shown(R.id.mainInterruptionCard) && !shown(R.id.userPhotoCard) && !shown(R.id.mainRecyclerView));
        // Closing the no-access notice logs out and starts the login screen.
        notice().requireView().findViewById(R.id.btnClose).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(new PreferenceStore(app).isUserLoggedIn());
    }

    @Test
    public void failedLoadOffersRetryAndRetryLoads() throws Exception {
        // the server sends an interruption list that the app cannot read
        JsonObject bad = data();
        // The 13th interruption gets an empty object as its type, which the app cannot read, so
        // the load fails and the retry controls appear.
        bad.getAsJsonArray("prerusenis").get(12).getAsJsonObject().add("preruseniTyp", new JsonObject());
        serve(bad, 0);
        login("novak");
        assertTrue(shown(R.id.retryButton) && shown(R.id.retryText) && !shown(R.id.mainInterruptionCard));
        // The same port is kept because the logged-in app already stores this server address, and
        // only the data changes.
        serve(data(), server.getPort());
        main.findViewById(R.id.retryButton).performClick();
        waitFor(10, this::loaded);
        assertTrue(!shown(R.id.retryButton) && !shown(R.id.retryText));
        assertEquals(6, titles(main.findViewById(R.id.mainRecyclerView)).size());
    }

    @Test
    public void statusIconAndItsDialogs() throws Exception {
        login("novak");
        // no network reported yet: the offline icon; a tap on the photo opens the offline dialog
        assertTrue(shown(R.id.ivStatus));
        main.findViewById(R.id.userPhotoCard).performClick();
        assertEquals(app.getString(R.string.offline_dialog_message), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // synchronizing: the (blinking) icon, and the photo opens nothing
        SyncReceiver.companion.notifySynchronizing(app);
        ShadowLooper.idleMainLooper();
        // While synchronizing, the photo carries no click listener at all.
        assertTrue(shown(R.id.ivStatus) && !main.findViewById(R.id.userPhotoCard).hasOnClickListeners());
        // not synchronized: the photo opens its dialog, whose button starts sending
        SyncReceiver.companion.notifyNotSynchronized(app);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.userPhotoCard).performClick();
        assertEquals(app.getString(R.string.not_sync_dialog_message), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's negative button enqueues the unique work named WORK_NAME_POST, and the wait
        // ends once WorkManager reports it.
        waitFor(10, () -> !Futures.getUnchecked(WorkManager.getInstance(app).getWorkInfosForUniqueWork("WORK_NAME_POST")).isEmpty());
        // the network comes and is lost within half a second: the offline dialog, only the first time
        network(true);
        ShadowLooper.idleMainLooper();
        // Losing the network soon after it came shows the offline dialog, and the wait lets its
        // delayed check run.
        network(false);
        waitFor(10, () -> dialogMessage().equals(app.getString(R.string.offline_dialog_message)));
        ShadowDialog.getLatestDialog().dismiss();
        network(true);
        ShadowLooper.idleMainLooper();
        network(false);
        // Real sleep plus an idle of the looper lets any delayed check run. An empty message means
        // no dialog shows the second time.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals("", dialogMessage());
        // online and synchronized: no icon, the photo opens nothing
        network(true);
        SyncReceiver.companion.notifySynchronized(app);
        waitFor(10, () -> !shown(R.id.ivStatus));
        assertFalse(main.findViewById(R.id.userPhotoCard).hasOnClickListeners());
    }

    @Test
    public void longPressOnSituationExportsTodaysLogs() throws Exception {
        login("novak");
        // performLongClick returns true only when a listener handled the long press.
        assertTrue(main.findViewById(R.id.currentSituationTextView).performLongClick());
        try (ZipFile zip = new ZipFile(new File(app.getExternalFilesDir("/logs"), "logs.zip"))) {
            assertEquals(1, zip.size());
            // The "\A" delimiter makes Scanner read the whole entry as one token.
            String log = new Scanner(zip.getInputStream(zip.getEntry("/logs/okbase.txt")), "UTF-8").useDelimiter("\\A").next();
            assertTrue(log, log.contains("onResume()"));
        }
    }

    /**
     * The path is relative to the working directory, so the test must run from the project root.
     */
    private static JsonObject data() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/terminal-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Restarts the server stand-in with this data on this port (0: any). */
    private void serve(JsonObject data, int port) throws Exception {
        // The old server must stop first, because the port argument may be its own port.
        server.stop();
        server = new TerminalServer(new ByteArrayInputStream(data.toString().getBytes(StandardCharsets.UTF_8)));
        server.start(port);
        url = "http://127.0.0.1:" + server.getPort();
    }

    /** Logs in on LoginActivity as the user does, starts the MainActivity it asks for and waits for the load. */
    private void login(String user) throws Exception {
        // The previous MainActivity is taken through pause, stop and destroy, so only one is alive
        // and its listeners are gone.
        if (controller != null) controller.pause().stop().destroy();
        // Every user in the server data has the password of its name plus "123".
        submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, user + "123", url, R.id.loginPassword, 10);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        // The screen is ready once permissions are known and the progress bar is gone. Then the
        // card is filled, or the user may not record by hand and no card comes, or the load failed
        // and offers a retry.
        waitFor(10, () -> main.getMainViewModel().getPermissions().getValue() != null && !shown(R.id.mainProgressBar)
                && (loaded() || !main.getMainViewModel().getPermissions().getValue().getHandRecord() || shown(R.id.retryButton)));
    }

    /** The card is shown and filled (the list reaches it from SQLite after the load). */
    private boolean loaded() {
        return shown(R.id.mainInterruptionCard) && !text(R.id.interruptionCardTitle).isEmpty();
    }

    private Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda hand the intent out, since a lambda cannot assign a
        // local variable.
        waitFor(10, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private boolean shown(int id) {
        return main.findViewById(id) != null && main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The titles come from the adapter's data, so they include items that are not laid out on
        // screen.
        for (Interruption i : ((InterruptionAdapter) list.getAdapter()).interruptions) titles.add(i.getTitle());
        return titles;
    }

    /** Taps the item past the view model's 1 s double-click guard; the activity it starts. */
    private Intent tap(RecyclerView list, int position) throws Exception {
        // The shadow clock moves 2 s forward, past the 1 s double-click guard that counts from the
        // previous tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // A RecyclerView creates view holders only in layout, so without this measure and layout
        // the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted();
    }

    private List<Fragment> sheets() {
        List<Fragment> sheets = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof InterruptionBottomSheet) sheets.add(f);
        return sheets;
    }

    /** Opens the settings dialog: which of home Wi-Fi, NFC settings and log out it shows. */
    private List<Boolean> settingsRows() {
        main.findViewById(R.id.settingsButton).performClick();
        ShadowLooper.idleMainLooper();
        View v = main.getSupportFragmentManager().findFragmentByTag("settingsDialogFragment").requireView();
        List<Boolean> rows = new ArrayList<>();
        // The result is true or false for each of the three rows, in the order of the ids.
        for (int id : new int[] {R.id.itemHomeWifi, R.id.itemNfcSettings, R.id.itemLogout}) rows.add(v.findViewById(id).getVisibility() == View.VISIBLE);
        return rows;
    }

    private Intent tapRow(int id) throws Exception {
        main.getSupportFragmentManager().findFragmentByTag("settingsDialogFragment").requireView().findViewById(id).performClick();
        Intent next = nextStarted();
        // Waiting for the dialog to close keeps the next settingsRows from finding the old
        // fragment.
        waitFor(10, () -> main.getSupportFragmentManager().findFragmentByTag("settingsDialogFragment") == null);
        return next;
    }

    private DialogFragment notice() throws Exception {
        waitFor(10, () -> main.getSupportFragmentManager().findFragmentByTag("permissionInfoDialogFragment") != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("permissionInfoDialogFragment");
    }

    private String noticeText() throws Exception {
        return ((TextView) notice().requireView().findViewById(R.id.message)).getText().toString();
    }

    private static Intent scan(NdefRecord... records) {
        // The EXTRA_ID here is the same for every scan, so any tag id that the tests check comes
        // from the NDEF records.
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, new byte[] {1, 2, 3, 4})
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {new NdefMessage(records)});
    }

    /** The device reports its default network come or gone. */
    private void network(boolean up) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Every callback the screen registered is called directly, which stands for the device
        // gaining or losing its default network.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            if (up) cb.onAvailable(cm.getActiveNetwork()); else cb.onLost(cm.getActiveNetwork());
        }
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed or absent dialog gives an empty string, which lets a wait compare against a
        // message without a null check.
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }
}
