/*
 * Looks up, on the IO dispatcher, the record whose id is in lastSentTime, returning null when no
 * id is set; the caller suspends until the lookup ends.
 */
package app.interruption

import android.app.Application
import app.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun InterruptionViewModel.loadRecordToSend() =
    coroutineScope {
        async(Dispatchers.IO) {
            // lastSentTime holds the id of the saved record
            lastSentTime.value?.let {
                AppRepository.getInstance(getApplication<Application>()).getRecordById(it)
            }
        }.await()
    }
