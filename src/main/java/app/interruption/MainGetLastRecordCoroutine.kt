/*
 * Logs a debug message, loads the latest record on the IO dispatcher and passes a non-null result
 * to the view model.
 */
package app.interruption

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mainGetLastRecordCoroutine(viewModel: MainViewModel) {
    viewModel.logger.debug(GetLastRecordLogMessage)
    withContext(Dispatchers.IO) {
        viewModel.repository.getLastRecord()
    }?.let {
        // Runs back on the caller's dispatcher once withContext returns.
        viewModel.updateRecordStatus(it)
    }
}

/** mainGetLastRecordCoroutine as the main screen calls it: `MainGetLastRecordCoroutine(viewModel)()`. */
class MainGetLastRecordCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = mainGetLastRecordCoroutine(viewModel)
}
