/*
 * Saves a note for the record keyed by lastSentTime, and skips the write while that value is null.
 */
package app.interruption

import app.repository.AppRepository
import app.repository.updateNote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun interruptionSetNoteCoroutine(viewModel: InterruptionViewModel, note: String) {
    viewModel.lastSentTime.value?.let {
        val repository = AppRepository.getInstance(viewModel.getApplication())
        // The write runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            repository.updateNote(it, note)
        }
    }
}
