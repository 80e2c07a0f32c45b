/*
 * Robolectric tests of the app's background sync against a local TerminalServer. They use helpers
 * statically imported from RecordTest: startServer, init, login, waitFor, queued and online. Each
 * test logs in and writes finished records straight into the Room queue on the io thread. It then
 * stops the server and restarts it on its saved port, to force a failed send and later a
 * successful one. Outcomes are checked from several sides: the server's stored records read by
 * reflection, the status icon, the AlarmManager and NotificationManager shadows, and WorkManager's
 * state for the unique post work.
 */
package cz.sysazo.okbase.terminal;

import static cz.sysazo.okbase.terminal.RecordTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.View;
import android.widget.ImageView;
import androidx.work.*;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import app.broadcast.WorkerHelper;
import app.terminal.util.PreferenceStore;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import cz.sysazo.okbase.terminal.activity.MainActivity;
import cz.sysazo.okbase.terminal.data.database.AppDatabase;
import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend;
import cz.sysazo.okbase.terminal.data.entity.Record;
import cz.sysazo.okbase.terminal.worker.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.*;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import stubs.server.TerminalServer;

/** Background sync: WorkerHelper.sendToServer, PostWorker, the hourly alarm and the "not synchronized" notification. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    Application app = RuntimeEnvironment.getApplication();
    TerminalServer server;
    /**
     * One thread serves both the queue writes and the worker's background and task executors, so
     * those steps run in submission order and never on the main looper.
     */
    ExecutorService io = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        init(app);
    }

    @After
    public void tearDown() {
        // stop() checks for a null server, so this is harmless after a test has already stopped
        // it.
        server.stop();
    }

    /** Now less the given seconds, in whole seconds as the server keeps times. */
    static Date ago(long seconds) {
        // Truncates to whole seconds before subtracting. With the clock at 125 700 ms, ago(60)
        // gives (125 − 60) × 1000 = 65 000 ms, so the time survives the server's second-precision
        // format and compares equal.
        return new Date((System.currentTimeMillis() / 1000 - seconds) * 1000);
    }

    /** Queues a record as the interruption screen leaves it, finished. */
    long queue(long interruptionId, Date time, boolean waitForLocation) throws Exception {
        // get() blocks until the row is inserted, so the record is queued before the test goes on;
        // the returned row id is what setWaitForLocation takes later.
        return io.submit(() -> AppDatabase.getInstance(app).recordToSendDao().insertRecord(
                new DBRecordToSend(0, interruptionId, time, null, null, null, null, null, null, null, true, waitForLocation))).get();
    }

    /** The interruption ids of novak's records on the server, in the order received. */
    @SuppressWarnings("unchecked")
    List<Long> received() throws Exception {
        // records is private in TerminalServer, so it is read by reflection. novak's list also
        // holds the data file's seed records, which is why tests compare only the entries after a
        // saved count, or the last two.
        Field field = TerminalServer.class.getDeclaredField("records");
        field.setAccessible(true);
        List<Long> ids = new ArrayList<>();
        // If the data file has no novak, get returns null and this loop throws a
        // NullPointerException.
        for (JsonObject record : ((Map<String, List<JsonObject>>) field.get(server)).get("novak")) ids.add(record.getAsJsonObject("preruseni").get("preruseniId").getAsLong());
        return ids;
    }

    /** The main screen's status icon: its image, or 0 when hidden. */
    static int statusIcon(MainActivity main) {
        ImageView icon = main.findViewById(R.id.ivStatus);
        // getCreatedFromResId gives the resource id the shown drawable was made from, so tests can
        // compare against R.drawable ids; INVISIBLE and GONE both count as hidden.
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    /** Runs PostWorker once, as WorkManager does, while the main looper runs. */
    ListenableWorker.Result runPostWorker() throws Exception {
        // startWork is called directly, so WorkManager's queue, constraints and backoff play no
        // part. The run has no tags, empty input, attempt count 0, and io as both its background
        // and task executor.
        ListenableFuture<ListenableWorker.Result> result = new PostWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, io, new WorkManagerTaskExecutor(io), WorkerFactory.getDefaultWorkerFactory(), null, null)).startWork();
        // The supplier returns the future only once it is done, so waitFor hands back a finished
        // future and get() yields the Result without blocking.
        return waitFor(() -> result.isDone() ? result : null).get();
    }

    @Test
    public void sendToServerStartsPostWorkerArmsAlarmAndNotificationWhoseRetrySendsOldestFirst() throws Exception {
        ActivityController<MainActivity> main = login(server);
        // Records are queued newest first: id 2 at 60 s ago, then id 1 at 120 s ago. An arrival
        // order of 1, 2 therefore shows sending by time rather than by insertion.
        Date newer = ago(60);
        queue(2, newer, false);
        queue(1, ago(120), false);
        // The saved last record copies the newer queue entry's time with status USER_NOT_SENT_YET.
        // The end of the test expects the sync to replace it with interruption 2 in status
        // FROM_SERVER.
        new PreferenceStore(app).saveLastRecord(new Record(0, MainActivity.getViewModel(main.get()).getInterruptions().getValue().get(1),
                newer, null, null, null, null, null, null, null, Record.RecordStatus.USER_NOT_SENT_YET));
        // The port is kept so the server can come back at the address the logged-in app has been
        // using.
        int port = server.getPort();
        server.stop();
        // sendToServer is a Kotlin suspend function, so it is called through runBlocking, which
        // supplies its continuation c; it must return true even though the server is down.
        assertEquals(true, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> WorkerHelper.Companion.sendToServer(app, c)));
        // Not synchronized: the status icon shows it, the notification is armed, the alarm set an hour on.
        waitFor(() -> statusIcon(main.get()) == R.drawable.status_not_sync_circle);
        assertNotNull(NotificationReceiver.instance);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // One hour is 3 600 000 ms; the 60 000 ms tolerance absorbs the time between setting the
        // alarm and this check.
        assertEquals(System.currentTimeMillis() + 3_600_000, alarm.getTriggerAtMs(), 60_000);
        // The unique post work ran, could not reach the server and waits to retry.
        WorkInfo work = waitFor(() -> {
            // get(0) takes the single work entry under that unique name. An attempt count above 0
            // while ENQUEUED means the work has run and is waiting for a retry.
            WorkInfo info = WorkManager.getInstance(app).getWorkInfosForUniqueWork("WORK_NAME_POST").get().get(0);
            return info.getRunAttemptCount() > 0 && info.getState() == WorkInfo.State.ENQUEUED ? info : null;
        });
        // WorkManager tags every request with its worker class name, so this shows the unique work
        // is PostWorker.
        assertTrue(work.getTags().contains(PostWorker.class.getName()));
        // Both records are still queued after the failed attempt.
        assertEquals(2, queued(app).size());
        // The alarm fires with records unsent: the notification shows; its retry opens the main screen.
        shadowOf(alarms).fireAlarm(alarm);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = waitFor(() -> shadowOf(notifications).getNotification(17));
        assertEquals(app.getString(R.string.notification_not_synchronized_title), notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent unwraps the action's PendingIntent; the activity is then built from that
        // intent rather than by firing it.
        Intent retry = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        server.start(port);
        main.pause().stop().destroy();
        ActivityController<MainActivity> reopened = Robolectric.buildActivity(MainActivity.class, retry).setup();
        online(reopened.get());
        // The main screen starts PostWorker again: oldest first, then the alarm and notification are cleared.
        waitFor(() -> queued(app).isEmpty());
        List<Long> received = received();
        // Only the last two entries are checked, because seed records come earlier; the older
        // record 1 must arrive before record 2.
        assertEquals(Arrays.asList(1L, 2L), received.subList(received.size() - 2, received.size()));
        waitFor(() -> statusIcon(reopened.get()) == 0);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertNull(shadowOf(notifications).getNotification(17));
        assertNull(NotificationReceiver.instance);
        Record last = new PreferenceStore(app).getLastRecord();
        assertEquals(2, last.getInterruption().getInterruptionId());
        assertEquals(Record.RecordStatus.FROM_SERVER, last.getRecordStatus());
    }

    @Test
    public void postWorkerHoldsRecordWaitingForLocationRetriesWhenServerIsDownSkipsAlreadyAnsweredRecord() throws Exception {
        ActivityController<MainActivity> main = login(server);
        // Counts the server's records before this test adds any, so later checks can slice off the
        // seed records.
        int seeded = received().size();
        // A record waiting for its location is held for a minute after its time; an older one goes without.
        Date answered = ago(61);
        queue(3, answered, true);
        long fresh = queue(4, ago(0), true);
        assertEquals(ListenableWorker.Result.retry(), runPostWorker());
        assertEquals(Arrays.asList(3L), received().subList(seeded, received().size()));
        // The single row left is record 4's; its first column holds the interruption id as a
        // string.
        assertEquals("4", queued(app).get(0)[0]);
        // Server down: the record stays queued, the main screen shows "not synchronized".
        io.submit(() -> AppDatabase.getInstance(app).recordToSendDao().setWaitForLocation(fresh, false)).get();
        int port = server.getPort();
        server.stop();
        assertEquals(ListenableWorker.Result.retry(), runPostWorker());
        assertEquals(1, queued(app).size());
        waitFor(() -> statusIcon(main.get()) == R.drawable.status_not_sync_circle);
        // A record that the server answered before the worker deleted it (worker killed) is not sent again.
        server.start(port);
        // Re-queues record 3 with the same time as the copy the server already holds, as if the
        // worker had died before deleting the row. The run must drop it unsent and still send
        // record 4.
        queue(3, answered, false);
        assertEquals(ListenableWorker.Result.success(), runPostWorker());
        assertEquals(Arrays.asList(3L, 4L), received().subList(seeded, received().size()));
        assertTrue(queued(app).isEmpty());
        waitFor(() -> statusIcon(main.get()) == 0);
    }
}
