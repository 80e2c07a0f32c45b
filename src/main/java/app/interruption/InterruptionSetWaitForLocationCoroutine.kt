/*
 * Sets the wait-for-location flag on the record keyed by lastSentTime, when that value is set.
 */
package app.interruption

import app.repository.AppRepository

suspend fun interruptionSetWaitForLocationCoroutine(viewModel: InterruptionViewModel, waitForLocation: Boolean) {
    viewModel.lastSentTime.value?.let {
        val repository = AppRepository.getInstance(viewModel.getApplication())
        // Runs on the caller's dispatcher, with no switch to IO.
        repository.setWaitForLocation(it, waitForLocation)
    }
}
