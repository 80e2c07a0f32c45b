/*
 * Tests the session handling of AppRepository against TerminalServer, using the base class's
 * logIn, await and waitFor. mainScreen opens the main screen after a real login and waits until
 * its start-up data is stored. loginScreensStarted counts LoginActivity starts, so a test can
 * assert that a logout happened exactly once. Server-side state is checked either with
 * statusWithSession or by reading TerminalServer's private sessions map by reflection.
 */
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
import app.net.callbacks.HttpResponseCallback;
import app.repository.AppRepository;
import cz.sysazo.okbase.terminal.activity.LoginActivity;
import cz.sysazo.okbase.terminal.activity.MainActivity;
import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend;
import cz.sysazo.okbase.terminal.data.entity.Record;
import cz.sysazo.okbase.terminal.data.entity.RecordToSend;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import retrofit2.Response;
import stubs.server.TerminalServer;

/** Session renewal (one at a time), a reply without a body, auth failures that log out, and log out from the settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends ServerTestSupport {

    private ActivityController<MainActivity> mainScreen() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        // Waiting for INTERRUPTIONS_LOADED and LAST_RECORD lets the main screen's start-up
        // requests finish before a test changes server state.
        waitFor(10, () -> prefs().getBoolean("INTERRUPTIONS_LOADED", false) && prefs().contains("LAST_RECORD"));
        return main;
    }

    /** Number of LoginActivity starts: waits for the first, then one more second for repeats. */
    private int loginScreensStarted() throws InterruptedException {
        // count[0] is the number of LoginActivity starts and count[1] the time of the first one;
        // an array lets the lambda update both.
        long[] count = {0, 0};
        waitFor(10, () -> {
            // Each poll drains every queued started intent; intents for other activities are
            // dropped.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(LoginActivity.class.getName()) && count[0]++ == 0) {
                    count[1] = System.currentTimeMillis();
                }
            }
            // This is true once a login start has been seen and more than 1000 ms have passed
            // since. For example, starts at 3000 and 3500 ms both count, and the method returns 2
            // after 4000 ms. With no start, the wait times out after 10 s.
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
        // With its session forgotten, the call must renew it using the stored token and still
        // return the record with id 2.
        Record last = await((s, c) -> repository.getLastRecord(c));
        assertEquals(2L, last.getId());
        String renewed = prefs().getString("JSESSION_ID", null);
        assertNotEquals(old, renewed);
        assertEquals(200, statusWithSession(renewed));
        // The new id works and the old one is refused, so the renewal replaced the session on the
        // server.
        assertEquals(401, statusWithSession(old));
    }

    @Test
    public void requestsRefusedTogetherShareOneRenewal() throws Exception {
        logIn();
        AppRepository repository = AppRepository.Companion.getInstance(app);
        server.forgetSessions();
        Function2<CoroutineScope, Continuation<? super Record>, Object> lastRecord = (s, c) -> repository.getLastRecord(c);
        Deferred<Record> first = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, lastRecord);
        Deferred<Record> second = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, lastRecord);
        // The first sleep lets both IO coroutines reach their requests before the main looper is
        // idled.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper(); // both are sent
        Thread.sleep(1000); // both are refused; their renewals wait for the main thread
        waitFor(10, () -> first.isCompleted() && second.isCompleted());
        assertEquals(2L, first.getCompleted().getId());
        assertEquals(2L, second.getCompleted().getId());
        Field sessions = TerminalServer.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        // Exactly one server session after both calls means the two refused requests led to one
        // renewal, not two.
        assertEquals(1, ((Map<?, ?>) sessions.get(server)).size());
    }

    @Test
    public void successWithoutBodyResumesTheCallerWithAnError() {
        Object[] resumedWith = {null};
        // The dynamic proxy records only the argument of resumeWith; every other method of the
        // continuation returns null.
        CancellableContinuation<?> continuation = (CancellableContinuation<?>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CancellableContinuation.class}, (proxy, method, args) -> method.getName().equals("resumeWith") ? resumedWith[0] = args[0] : null);
        // Response.success(null) is a successful reply whose body is null.
        new HttpResponseCallback(continuation).onResponse(null, Response.success(null));
        // The Result given to resumeWith prints its failure, so its text must mention
        // NullPointerException; the assertion message shows what was received.
        assertTrue(String.valueOf(resumedWith[0]), resumedWith[0] != null && resumedWith[0].toString().contains("NullPointerException"));
    }

    @Test
    public void authenticationFailedOrNoPermissionLogsOut() throws Exception {
        // 201 while renewing the session: the stored password no longer matches
        ActivityController<MainActivity> main = mainScreen();
        // Same user with a different password; NO_WRAP keeps the Base64 text free of line breaks
        // inside the header value.
        prefs().edit().putString("AUTH_TOKEN", "Basic " + Base64.encodeToString("novak:old".getBytes(), Base64.NO_WRAP)).apply();
        server.forgetSessions();
        // With renewal refused, the repository returns null instead of a record and starts the
        // login screen exactly once.
        assertNull(await((s, c) -> AppRepository.Companion.getInstance(app).getLastRecord(c)));
        assertEquals(1, loginScreensStarted());
        assertFalse(prefs().getBoolean("USER_LOGGED_IN", false));
        // 202 from the permissions call on resume: the user may no longer log in
        main = mainScreen();
        // Stores credentials of another user; the pause and resume then make the main screen
        // repeat its resume-time checks with them.
        prefs().edit().putString("AUTH_TOKEN", "Basic " + Base64.encodeToString("svoboda:svoboda123".getBytes(), Base64.NO_WRAP)).apply();
        main.pause().resume();
        assertEquals(1, loginScreensStarted());
        assertFalse(prefs().getBoolean("USER_LOGGED_IN", false));
    }

    @Test
    public void logoutFromSettingsClearsQueueAndSessionAndShowsLogin() throws Exception {
        MainActivity main = mainScreen().get();
        AppRepository repository = AppRepository.Companion.getInstance(app);
        // Queues one record for interruption 1 at the current time, with every other field null.
        RecordToSend record = new RecordToSend(new RecordToSend.InterruptionToSend(1), new Date(), null, null, null, null, null, null, null);
        await((s, c) -> repository.insertNfcRecord(record, c));
        // The explicit type argument is needed because await cannot infer List<DBRecordToSend>
        // from the lambda alone.
        assertEquals(1, this.<List<DBRecordToSend>>await((s, c) -> repository.getRecords(c)).size());
        String session = prefs().getString("JSESSION_ID", null);

        main.findViewById(R.id.settingsButton).performClick();
        // The dialog appears only after its transaction runs on the looper, so the test first
        // waits for the fragment and then for its view.
        waitFor(5, () -> main.getSupportFragmentManager().findFragmentByTag("settingsDialogFragment") != null);
        DialogFragment settings = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("settingsDialogFragment");
        waitFor(5, () -> settings.getView() != null);
        settings.getView().findViewById(R.id.itemLogout).performClick();

        assertEquals(1, loginScreensStarted());
        assertTrue(this.<List<DBRecordToSend>>await((s, c) -> repository.getRecords(c)).isEmpty());
        for (String key : new String[] {"JSESSION_ID", "AUTH_TOKEN", "USER_LOGGED_IN", "USER"}) {
            assertFalse(key, prefs().contains(key));
        }
        // The old session id is refused afterwards, so logout also ended the session on the
        // server.
        assertEquals(401, statusWithSession(session));
    }
}
