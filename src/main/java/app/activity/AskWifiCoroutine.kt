/*
 * Switches to the main dispatcher, calls findSsid with the wrapped activity, and returns once that
 * call finishes.
 */
package app.activity

import cz.sysazo.okbase.terminal.activity.HomeWifiActivity
import kotlinx.coroutines.withContext

/** Body of the askForWifi coroutine. */
class AskWifiCoroutine(private val activity: HomeWifiActivity) {
    suspend fun run() {
        withContext(kotlinx.coroutines.Dispatchers.Main) {
            findSsid(activity)
        }
    }
}
