/*
 * Sends queued records to the server one at a time from a WorkManager coroutine, deleting each one
 * from the repository only after it is accepted. It asks WorkManager to run again on a failed post
 * or a record still waiting for location. postRecord makes one send and reports whether it worked,
 * then updateRecordInPreferences marks a matching saved last record as USER_SENT and refreshes the
 * newest record. Once the queue is empty, doWork cancels the alarm, the notification receiver and
 * the notification, and tells the main screen through SyncReceiver that syncing is done.
 */
package cz.sysazo.okbase.terminal.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.broadcast.SyncReceiver
import app.terminal.common.core.notification.NotificationHelper
import app.repository.AppRepository
import app.terminal.util.AlarmScheduler
import app.terminal.util.PreferenceStore
import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend
import cz.sysazo.okbase.terminal.data.entity.Record
import cz.sysazo.okbase.terminal.data.entity.RecordToSend
import kotlinx.coroutines.Dispatchers
import app.broadcast.log
import mu.KLogger
import mu.KotlinLogging
import org.slf4j.LoggerFactory
import org.slf4j.spi.LocationAwareLogger
import java.util.Date

class PostWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    /**
     * Repository and network calls made in doWork run on the IO dispatcher.
     */
    override val coroutineContext = Dispatchers.IO
    private val repository = AppRepository.getInstance(applicationContext)
    /**
     * The lambda's class is nested in the enclosing class, so its name starts with that class name
     * followed by "$", and cutting at the first "$" leaves the outer name. The "Kt$" branch does
     * the same for top-level file classes ending in Kt.
     */
    private val logger: KLogger = run {
        val func: () -> Unit = {}
        //logger is named after the enclosing class, taken from the lambda's class name
        var name = func.javaClass.name
        name = when {
            name.contains("Kt$") -> name.substringBefore("Kt$")
            name.contains("$") -> name.substringBefore("$")
            else -> name
        }
        val slf4jLogger = LoggerFactory.getLogger(name)
        KotlinLogging.logger(slf4jLogger)
    }

    override suspend fun doWork(): Result {

        logger.log { "post doWork()" }
        //notify main screen will synchronize soon
        SyncReceiver.notifySynchronizing(applicationContext)
        var record: DBRecordToSend? = repository.firstRecordCoroutine()

        while (record != null) {
            // A record waiting for location is held for 60 s after its time: one stamped 30 s ago
            // returns retry, while one stamped 90 s ago is sent as it is. Since the loop stops
            // here, all later records wait too.
            if (record.waitForLocation && !(record.time.time < (Date().time - 60000))) {
                //location timeout is not reached yet, wait for the next run
                logger.log { "record has flag waiting for location and timout is not reached yet - cancel doWork and wait for next running" }
                return Result.retry()
            }
            if (!postRecord(RecordToSend(record))) {
                //sending failed, notify main screen that synchronization is not done yet and repeat
                SyncReceiver.notifyNotSynchronized(applicationContext)
                return Result.retry()
            } else {
                // The record is deleted only after a successful post, so a stop between send and
                // delete leaves it queued, and postRecord detects that case on the next run.
                repository.deleteRecordCoroutine(record)
                record = repository.firstRecordCoroutine()
            }
        }

        logger.log { "all records sent to server" }
        // Reached only when firstRecordCoroutine returns null, meaning the queue is empty.
        AlarmScheduler.cancelAlarm(applicationContext)
        NotificationReceiver.unregister(applicationContext)
        NotificationHelper.cancel(applicationContext)

        //notify main screen sending is done
        SyncReceiver.notifySynchronized(applicationContext)
        return Result.success()
    }

    suspend fun postRecord(r: RecordToSend): Boolean {

        // If the record from firstRecord has the same time and interruption id as r, it is taken
        // as the response and no second send is made.
        var response = repository.firstRecord()

        if (response == null
            || response.time.time != r.time.time
            || response.interruption.interruptionId != r.interruption.interruptionId
        ) {
            logger.log { "sending: $r" }
            response = repository.sendRecord(r)
        } else {
            logger.log { "record has been already sent but worker was probably killed a restarted" }
        }

        // A null from sendRecord counts as a failed post, and doWork then returns retry.
        if (response == null) {
            //post failed -> try later
            logger.log { "send failed -- retry" }
            return false
        } else {
            logger.log { "response not null" }
            updateRecordInPreferences(response)
            logger.log { "send success, response: $response" }
        }

        return true
    }

    suspend fun updateRecordInPreferences(r: Record) {
        val preference = PreferenceStore(applicationContext)
        //if this record was saved in preferences mark it as sent
        if (preference.lastRecord?.equalToRecord(r) == true) {
            val lastRecord = preference.lastRecord
            lastRecord?.status = Record.RecordStatus.USER_SENT
            preference.saveLastRecord(lastRecord)
        }
        //update newest record
        preference.updateNewestRecord(repository.firstRecord())
    }
}
