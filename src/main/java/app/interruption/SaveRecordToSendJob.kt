/*
 * Inserts a record on the IO dispatcher and stores what insertRecord returns in lastSentTime,
 * which findWifi, loadRecordToSend and setEditFinished then use as the record id.
 */
package app.interruption

import android.app.Application
import app.repository.AppRepository
import cz.sysazo.okbase.terminal.data.entity.RecordToSend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun InterruptionViewModel.saveRecordToSend(recordToSend: RecordToSend) {
    coroutineScope {
        val recordToSendJob = async(Dispatchers.IO) {
            AppRepository.getInstance(getApplication<Application>()).insertRecord(recordToSend)
        }
        lastSentTime.value = recordToSendJob.await()
    }
}
