/*
 * Waits half a second, then marks permissions as checked if the connection state is offline, and
 * otherwise sets the SHOW_OFFLINE_MESSAGE preference to true.
 */
package app.interruption

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun mainShowDialogIfOfflineCoroutine(viewModel: MainViewModel) {
    withContext(Dispatchers.Default) {
        // The connection state is read only after this 500 ms pause.
        delay(500)
    }

    if (!viewModel.connectionState.isOnline) {
        viewModel.permissionsChecked.value = true
    } else {
        // apply() writes the change asynchronously.
        viewModel.preferences
            .edit()
            .putBoolean("SHOW_OFFLINE_MESSAGE", true)
            .apply()
    }
}

/** mainShowDialogIfOfflineCoroutine as the main screen calls it: `MainShowDialogIfOfflineCoroutine(viewModel)()`. */
class MainShowDialogIfOfflineCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = mainShowDialogIfOfflineCoroutine(viewModel)
}
