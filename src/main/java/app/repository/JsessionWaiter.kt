package app.repository

import android.content.SharedPreferences
import app.terminal.util.PreferenceStore
import mu.KLogger
import app.broadcast.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Waits for a new JSESSIONID: starts a remote refresh when needed, then awaits
 * the pending refresh before returning.
 */
internal class JsessionWaiter(
    private val repository: AppRepository,
    private val scope: CoroutineScope,
) {
    suspend fun waitForNewJsessionId() {
        var job: Deferred<*>?
        var preferences_: SharedPreferences
        var deviceHelper_: PreferenceStore
        var log_: KLogger
        run {
            job = repository.remoteRequest
            val job_1: Deferred<*>? = job
            // The restart is skipped when an earlier request exists and is still active.
            // A null request, or one that has finished, is replaced by a new fetch.
            if (!(job_1 == null) && job_1!!.isActive) {
                return@run
            }
            log_ = repository.logger
            log_.log(SessionStateLabel.NOT_COMPLETED)
            withContext(kotlinx.coroutines.Dispatchers.Main) {
                // The old id is cleared on Main before the new fetch starts.
                clearSessionId(repository)
            }
            deviceHelper_ = repository.deviceHelper
            preferences_ = deviceHelper_.preferences
            // A missing token is passed on as an empty string.
            val token = preferences_.getString("AUTH_TOKEN", "")!!
            repository.remoteRequest = scope.async(Dispatchers.IO) {
                FetchAuthCoroutine(repository).run(token)
            }
        }
        log_ = repository.logger
        log_.log(SessionStateLabel.AWAITING)
        job = repository.remoteRequest
        job?.await()
        log_ = repository.logger
        log_.log(SessionStateLabel.FINISHED)
        // Reset after awaiting, so the next call starts a new fetch.
        repository.remoteRequest = null
    }
}
