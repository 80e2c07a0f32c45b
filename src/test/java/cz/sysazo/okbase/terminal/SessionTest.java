package cz.sysazo.okbase.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import androidx.fragment.app.DialogFragment;
import app.repository.AppRepository;
import cz.sysazo.okbase.terminal.activity.LoginActivity;
import cz.sysazo.okbase.terminal.activity.MainActivity;
import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend;
import cz.sysazo.okbase.terminal.data.entity.Record;
import cz.sysazo.okbase.terminal.data.entity.RecordToSend;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Session renewal, auth failures that log out, and log out from the settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends ServerTestSupport {

    private ActivityController<MainActivity> mainScreen() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        waitFor(10, () -> prefs().getBoolean("INTERRUPTIONS_LOADED", false) && prefs().contains("LAST_RECORD"));
        return main;
    }

    /** Number of LoginActivity starts: waits for the first, then one more second for repeats. */
    private int loginScreensStarted() throws InterruptedException {
        long[] count = {0, 0};
        waitFor(10, () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(LoginActivity.class.getName()) && count[0]++ == 0) {
                    count[1] = System.currentTimeMillis();
                }
            }
            return count[0] > 0 && System.currentTimeMillis() - count[1] > 1000;
        });
        return (int) count[0];
    }

    @Test
    public void sessionIsRenewedWithTheStoredTokenWhenTheServerForgetsIt() throws Exception {
        logIn();
        AppRepository repository = AppRepository.Companion.getInstance(app);
        String old = prefs().getString("JSESSION_ID", null);
        server.forgetSessions();
        Record last = await((s, c) -> repository.getLastRecord(c));
        assertEquals(2L, last.getId());
        String renewed = prefs().getString("JSESSION_ID", null);
        assertNotEquals(old, renewed);
        assertEquals(200, statusWithSession(renewed));
        assertEquals(401, statusWithSession(old));
    }

    @Test
    public void authenticationFailedOrNoPermissionLogsOut() throws Exception {
        // 201 while renewing the session: the stored password no longer matches
        ActivityController<MainActivity> main = mainScreen();
        prefs().edit().putString("AUTH_TOKEN", "Basic " + Base64.encodeToString("novak:old".getBytes(), Base64.NO_WRAP)).apply();
        server.forgetSessions();
        assertNull(await((s, c) -> AppRepository.Companion.getInstance(app).getLastRecord(c)));
        assertEquals(1, loginScreensStarted());
        assertFalse(prefs().getBoolean("USER_LOGGED_IN", false));
        // 202 from the permissions call on resume: the user may no longer log in
        main = mainScreen();
        prefs().edit().putString("AUTH_TOKEN", "Basic " + Base64.encodeToString("svoboda:svoboda123".getBytes(), Base64.NO_WRAP)).apply();
        main.pause().resume();
        assertEquals(1, loginScreensStarted());
        assertFalse(prefs().getBoolean("USER_LOGGED_IN", false));
    }

    @Test
    public void logoutFromSettingsClearsQueueAndSessionAndShowsLogin() throws Exception {
        MainActivity main = mainScreen().get();
        AppRepository repository = AppRepository.Companion.getInstance(app);
        RecordToSend record = new RecordToSend(new RecordToSend.InterruptionToSend(1), new Date(), null, null, null, null, null, null, null);
        await((s, c) -> repository.insertNfcRecord(record, c));
        assertEquals(1, this.<List<DBRecordToSend>>await((s, c) -> repository.getRecords(c)).size());
        String session = prefs().getString("JSESSION_ID", null);

        main.findViewById(R.id.settingsButton).performClick();
        waitFor(5, () -> main.getSupportFragmentManager().findFragmentByTag("settingsDialogFragment") != null);
        DialogFragment settings = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("settingsDialogFragment");
        waitFor(5, () -> settings.getView() != null);
        settings.getView().findViewById(R.id.itemLogout).performClick();

        assertEquals(1, loginScreensStarted());
        assertTrue(this.<List<DBRecordToSend>>await((s, c) -> repository.getRecords(c)).isEmpty());
        for (String key : new String[] {"JSESSION_ID", "AUTH_TOKEN", "USER_LOGGED_IN", "USER"}) {
            assertFalse(key, prefs().contains(key));
        }
        assertEquals(401, statusWithSession(session));
    }
}
