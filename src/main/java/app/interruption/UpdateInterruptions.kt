/*
 * Fetches an interruption set through the repository with the given key and reload flag. On a
 * non-null result it sets the INTERRUPTIONS_LOADED preference, then replaces the stored
 * interruptions with a delete-all job and an insert job, joining each in turn. Then, on the main
 * dispatcher, it passes the last record (null if nothing loaded) to updateRecordStatus and posts
 * false to initialized.
 */
package app.interruption

import cz.sysazo.okbase.terminal.data.entity.InterruptionSet
import app.repository.InterruptionsSupplier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdateInterruptions(
    private val viewModel: MainViewModel,
    private val loadKey: Int,
    private val forceReload: Boolean
) {
    suspend fun updateInterruptions() {
        viewModel.logger.debug(UpdateLogTag)
        val repository = viewModel.repository
        val result: InterruptionSet? = repository.load(InterruptionsSupplier(repository, loadKey, forceReload))
        if (result != null) {
            viewModel.preferences.sharedPreferences.edit().putBoolean("INTERRUPTIONS_LOADED", true).apply()
            viewModel.launch(Dispatchers.IO) { (DeleteAllInterruptionsAction(viewModel, null) as suspend CoroutineScope.() -> Unit)(this) }.also {
                // Joining here makes the delete finish before the insert starts, so fresh rows are
                // not wiped.
                it.join()
            }
            viewModel.launch(Dispatchers.IO) {
                (InsertAllInterruptionsAction(viewModel, result.interruptions, null) as suspend CoroutineScope.() -> Unit)(this)
            }.also { it.join() }
        }
        withContext(Dispatchers.Main) {
            viewModel.updateRecordStatus(result?.lastRecord)
            viewModel.initialized.postValue(false)
        }
    }
}
