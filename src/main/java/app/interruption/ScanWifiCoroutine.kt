/*
 * Runs findWifi on the main dispatcher and suspends until wifi is set.
 */
package app.interruption

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InterruptionViewModel.scanWifi() {
    withContext(Dispatchers.Main) {
        findWifi()
    }
}
