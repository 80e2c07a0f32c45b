/*
 * Robolectric tests of the NFC tag admin screen against the stub terminal server. The server
 * lifecycle and the helpers until, text, snackbar, logIn and fromSettings come from HomeWifiTest.
 * The first test takes one stub tag through write, rewrite, read, a second tag, lock and a
 * read-only read, then checks that the main screen accepts it. The second test covers missing
 * hardware, disabled NFC, a foreign tag and locked tags. Each scan is a new intent followed by an
 * idle main looper.
 */
package cz.sysazo.okbase.terminal;

import static cz.sysazo.okbase.terminal.HomeWifiTest.snackbar;
import static cz.sysazo.okbase.terminal.HomeWifiTest.text;
import static cz.sysazo.okbase.terminal.HomeWifiTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.view.View;
import cz.sysazo.okbase.terminal.activity.AdminNfcActivity;
import cz.sysazo.okbase.terminal.activity.MainActivity;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import stubs.nfc.NfcTag;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcTag.RealConnect.class)
public class AdminNfcTest {
    /**
     * Id of the main stub tag; the screens show it as lowercase hex bytes joined by colons,
     * "04:a1:5c:2e".
     */
    private static final byte[] ID = {0x04, (byte) 0xA1, 0x5C, 0x2E};
    /**
     * Used only for its server start and stop; JUnit runs only this class's own tests.
     */
    private final HomeWifiTest server = new HomeWifiTest();

    @Before
    public void startServer() throws Exception {
        // Reports the NFC system feature as present before any screen asks the package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        server.startServer();
    }

    @After
    public void stopServer() {
        server.stopServer();
    }

    private static void nfcOn() {
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    private static void scan(ActivityController<?> controller, NfcTag tag) {
        // Hands the tag's intent to the activity's onNewIntent, then runs queued main-thread work
        // so the screen is updated before the next assertion.
        controller.newIntent(tag.discovered());
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void assertShown(Activity activity, int title, int... visible) {
        // Checks the title and that the listed views are VISIBLE; views that are not listed go
        // unchecked.
        assertEquals(activity.getString(title), text(activity, R.id.textTitleView));
        for (int id : visible) assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }

    private static void assertHidden(Activity activity, int... ids) {
        for (int id : ids) assertEquals(View.GONE, activity.findViewById(id).getVisibility());
    }

    @Test
    public void writesReadsAndLocksATagFromSettings() throws Exception {
        // Enabled before setup, because a screen built with NFC off reports it as disabled.
        nfcOn();
        // Logs in first, since the admin screen is reached through the main screen's settings
        // dialog.
        ActivityController<MainActivity> main = HomeWifiTest.logIn(server.server, "novak");
        Intent intent = HomeWifiTest.fromSettings(main.get(), R.id.itemNfcSettings);
        ActivityController<AdminNfcActivity> controller = Robolectric.buildActivity(AdminNfcActivity.class, intent).setup();
        AdminNfcActivity admin = controller.get();
        assertShown(admin, R.string.nfc_title_bring);

        NfcTag tag = new NfcTag(ID, false, false, null); // blank, not yet NDEF-formatted
        scan(controller, tag);
        // This first scan only inspects the tag; writing needs the button and then another scan.
        assertShown(admin, R.string.nfc_title_empty_tag_ready, R.id.buttonWrite);
        click(admin, R.id.buttonWrite);
        scan(controller, tag); // formats and writes
        assertShown(admin, R.string.nfc_title_tag_ok, R.id.buttonWrite, R.id.buttonLock);
        assertEquals(admin.getString(R.string.nfc_info_write_success), snackbar(admin));
        assertEquals("04:a1:5c:2e", text(admin, R.id.textIdView)); // the written id, with nothing read before
        click(admin, R.id.buttonWrite);
        scan(controller, tag); // rewrites the now formatted tag
        assertShown(admin, R.string.nfc_title_tag_ok);

        // Read mode: the next scan only reads the tag and shows its id.
        click(admin, R.id.buttonRead);
        scan(controller, tag);
        assertShown(admin, R.string.nfc_title_tag_ok, R.id.textIdView, R.id.buttonWrite);
        assertEquals("04:a1:5c:2e", text(admin, R.id.textIdView));
        click(admin, R.id.buttonWrite);
        scan(controller, new NfcTag(new byte[] {0x04, 0x7F, 0x10, 0x02}, false, false, null)); // a second, blank tag
        // After a second blank tag is written, the shown id is that tag's, so the id follows the
        // last tag scanned.
        assertEquals("04:7f:10:02", text(admin, R.id.textIdView));

        // Locking takes two taps. The first asks for confirmation and keeps the lock button; the
        // second arms locking and goes back to asking for a tag.
        click(admin, R.id.buttonLock);
        assertShown(admin, R.string.nfc_title_confirm_lock, R.id.buttonLock);
        click(admin, R.id.buttonLock);
        assertShown(admin, R.string.nfc_title_bring);
        // This scan locks the first tag, and the same stub object stays locked for every later
        // scan.
        scan(controller, tag);
        assertShown(admin, R.string.nfc_title_tag_ok, R.id.textLockedView);
        assertHidden(admin, R.id.buttonWrite, R.id.buttonLock);
        click(admin, R.id.buttonRead);
        scan(controller, tag); // the tag itself is now read-only
        assertShown(admin, R.string.nfc_title_tag_ok, R.id.textIdView, R.id.textLockedView);
        assertHidden(admin, R.id.buttonWrite, R.id.buttonLock);

        MainActivity screen = main.get(); // the main screen accepts the written tag
        until(() -> screen.mainViewModel.getInterruptions().getValue() != null);
        scan(main, tag);
        // The main screen stores the tag id in the form that its view model's tagIdToString gives.
        assertEquals(screen.mainViewModel.tagIdToString(ID), screen.preferences.preferences.getString("NFC_TAG_INFO", null));
        // The NFC overlay appears after further asynchronous work, so it is polled.
        until(() -> screen.findViewById(R.id.nfcBackground).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unsupportedDisabledForeignLockedTags() {
        // A static shadow setting: activities built while it is false see no NFC hardware.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        AdminNfcActivity none = Robolectric.buildActivity(AdminNfcActivity.class).setup().get();
        assertShown(none, R.string.nfc_title_error_not_supported);
        assertHidden(none, R.id.buttonRead);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // Hardware present but the adapter not yet enabled gives the disabled error.
        assertShown(Robolectric.buildActivity(AdminNfcActivity.class).setup().get(), R.string.nfc_title_error_disabled);

        nfcOn();
        ActivityController<AdminNfcActivity> controller = Robolectric.buildActivity(AdminNfcActivity.class).setup();
        AdminNfcActivity admin = controller.get();
        // A formatted tag whose message holds only a URI record and another package's application
        // record is rejected as not a terminal tag.
        scan(controller, new NfcTag(ID, true, false, new NdefMessage(NdefRecord.createUri("https://example.com"),
                NdefRecord.createApplicationRecord("com.example.other"))));
        assertShown(admin, R.string.nfc_title_error_is_not_terminal);

        // The app's two records as its write builds them, on a locked and on a writable tag.
        NdefMessage app = new NdefMessage(
                new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "nfc/okbase".getBytes(StandardCharsets.US_ASCII), ID, "terminal".getBytes()),
                NdefRecord.createExternal("android.com", "pkg", "cz.sysazo.okbase.terminal".getBytes()));
        // locked and open carry the same id and message; they differ only in the third constructor
        // argument.
        NfcTag locked = new NfcTag(ID, true, true, app);
        NfcTag open = new NfcTag(ID, true, false, app);
        click(admin, R.id.buttonRead);
        // Reading a locked tag with the app's records succeeds and shows the locked marker.
        scan(controller, locked);
        assertShown(admin, R.string.nfc_title_tag_ok, R.id.textLockedView);
        assertHidden(admin, R.id.buttonWrite, R.id.buttonLock);

        click(admin, R.id.buttonRead);
        scan(controller, open);
        click(admin, R.id.buttonWrite);
        // The write is armed from the writable tag, so presenting the locked one makes it fail
        // with the write error and its detail text.
        scan(controller, locked);
        assertShown(admin, R.string.nfc_title_error_write, R.id.textErrorView);
        click(admin, R.id.buttonRead);
        scan(controller, open);
        // Two taps arm locking as before; the locked tag then reports that it is already locked.
        click(admin, R.id.buttonLock);
        click(admin, R.id.buttonLock);
        scan(controller, locked);
        assertShown(admin, R.string.nfc_title_error_is_already_locked);
    }
}
