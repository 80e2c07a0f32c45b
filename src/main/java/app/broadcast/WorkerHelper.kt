/*
 * Starts and guards the single background upload job that pushes stored records to a server.
 * sendToServer switches to the IO dispatcher, broadcasts the not-synchronized action, then calls
 * startPostWorker. startPostWorker builds a network-bound one-time request and asks canEnqueueWork
 * whether it may replace the unique job named WORK_NAME_POST. When it may not, the synchronizing
 * state is broadcast instead. Log texts are passed as function objects, so each string is built
 * only when invoked.
 */
package app.broadcast

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.repository.AppRepository
import app.terminal.util.AlarmScheduler
import cz.sysazo.okbase.terminal.worker.NotificationReceiver
import cz.sysazo.okbase.terminal.worker.PostWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mu.KotlinLogging
import java.util.concurrent.TimeUnit

class WorkerHelper {
    companion object {
        val logger = KotlinLogging.logger {}

        /**
         * Returns false only when a run of the unique post job is RUNNING and the repository holds
         * more than one record. For example, a running job with 3 records gives false, while a
         * running job with 1 record, or an idle job with 3, gives true. The WorkInfo future is
         * read with a blocking get() before the switch to IO.
         */
        suspend fun canEnqueueWork(context: Context): Boolean {
            val workInfos = WorkManager.getInstance()
                .getWorkInfosForUniqueWork("WORK_NAME_POST").get()
            val workRunning =
                workInfos.any { it.state === WorkInfo.State.RUNNING }
            val moreRecordsToSend = withContext(Dispatchers.IO) {
                AppRepository.getInstance(context).getRecords().size > 1
            }
            logger.b(EnqueueLogMessage(workRunning, moreRecordsToSend))
            return if (workRunning && moreRecordsToSend) {
                false
            } else {
                true
            }
        }

        /**
         * Any exception is logged and swallowed, so callers learn only whether startPostWorker
         * returned; a failure in the broadcast before it yields false.
         */
        suspend fun sendToServer(context: Context): Boolean {
            return withContext(Dispatchers.IO) {
                logger.b(SendToServerLogMessage.instance)
                // true once the worker is started, even if a later step fails
                var sent = false
                try {
                    // notify not synchronized
                    SyncReceiver.log.b(SendNotSyncedLog.instance)
                    SyncReceiver.sendBroadcast(context, "cz.sysazo.okbase.terminal.notSynchronizedAction")
                    // start worker
                    startPostWorker(context)
                    sent = true
                    // notify error
                    NotificationReceiver.notifyError(context)
                    // alarm
                    AlarmScheduler.scheduleAlarm(context)
                } catch (e: Exception) {
                    logger.error( "sendToServer() exception", e)
                }
                sent
            }
        }


        /**
         * The request waits for a connected network and, when PostWorker asks for a retry, backs
         * off linearly from 600000 ms (10, 20, 30 minutes and so on).
         */
        suspend fun startPostWorker(context: Context) {
            logger.b(StartPostWorkLogMessage.instance)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val workRequest = OneTimeWorkRequest.Builder(PostWorker::class.java)
                .setConstraints(constraints).setBackoffCriteria(
                    BackoffPolicy.LINEAR, 600000,  // 10 mins
                    TimeUnit.MILLISECONDS
                ).build()
            // REPLACE cancels any pending or running job with the same unique name before queuing
            // this one, which is why canEnqueueWork is checked first.
            if (canEnqueueWork(context)) {
                WorkManager.getInstance()
                    .beginUniqueWork(
                        "WORK_NAME_POST", ExistingWorkPolicy.REPLACE,
                        workRequest
                    ).enqueue()
            } else { // cannot enqueue
                // When a run is in progress with records still waiting, that run is left alone and
                // listeners are told that synchronization is ongoing.
                SyncReceiver.notifySynchronizing(context)
            }
        }


        /**
         * Captures both flags at construction, so the message shows the values used for the
         * enqueue decision.
         */
        private class EnqueueLogMessage(
            private val workRunning: Boolean,
            private val moreRecordsToSend: Boolean
        ) :
            () -> String {
            override fun invoke() =
                "enqueue post work - workRunning: " + workRunning +
                        ", moreRecordsToSend: " + moreRecordsToSend
        }

        private class StartPostWorkLogMessage : () -> String {

            override fun invoke() = "start PostWorker"

            companion object {

                val instance = StartPostWorkLogMessage()
            }
        }

        private class SendToServerLogMessage private constructor(): () -> String {

            override fun invoke() = "send to server"

            companion object {
                val instance = SendToServerLogMessage()
            }
        }
    }

    /**
     * Receives the three sync states that SyncReceiver forwards to subscribers;
     * NetworkStateLiveData maps each one to a SyncState.
     */
    interface SyncCallback {
        fun onSynchronizing()
        fun onNotSynchronized()
        fun onSynchronized()
    }
}
