/*
 * Launches a coroutine in viewModelScope that marks the record in lastSentTime as finished, then
 * calls sendToServer; it does nothing when no id is set.
 */
package app.interruption

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.repository.AppRepository
import kotlinx.coroutines.launch

fun InterruptionViewModel.setEditFinished() {
    viewModelScope.launch {
        lastSentTime.value?.let {
            AppRepository.getInstance(getApplication<Application>()).setEditFinished(it, true)
            sendToServer()
        }
    }
}
