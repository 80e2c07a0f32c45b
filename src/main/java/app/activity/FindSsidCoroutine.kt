/*
 * Reads the current Wi-Fi network name on a background dispatcher and waits for it, then on the
 * caller's context hides the progress bar and shows the register button. When a name was found, it
 * stores a Wifi built from that name and its SHA-256 hex digest. It then asks the activity to
 * refresh its Wi-Fi state.
 */
package app.activity

import android.content.Context
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import cz.sysazo.okbase.terminal.R
import cz.sysazo.okbase.terminal.activity.HomeWifiActivity
import cz.sysazo.okbase.terminal.data.entity.Wifi
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.findSsid(baseDrawerActivity: HomeWifiActivity) {
    val deferred = async(Dispatchers.Default) {
        val wifiManager = baseDrawerActivity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // A name is taken only when the supplicant has finished associating; any other state
        // yields null, so no Wifi is built below.
        if (wifiInfo.supplicantState == SupplicantState.COMPLETED) {
            // The reported SSID is wrapped in double quotes, so a network shown as "Home" comes
            // back as Home once the quote characters at both ends are trimmed.
            wifiInfo.ssid.trim('\"')
        } else {
            null
        }
    }
    baseDrawerActivity.wifiName = deferred.await()
    val progressBar: ProgressBar = baseDrawerActivity.findCachedView(R.id.progressBar) as ProgressBar
    progressBar.visibility = View.GONE
    val registerButton: Button = baseDrawerActivity.findCachedView(R.id.registerButton) as Button
    registerButton.visibility = View.VISIBLE
    baseDrawerActivity.wifiName?.let {
        val md = MessageDigest.getInstance("SHA-256")
        // Each digest byte becomes two lowercase hex digits, so the 32-byte SHA-256 result folds
        // into a 64-character string; byte 10 prints as 0a and byte -1 as ff.
        val dig = md.digest(it.toByteArray())
        baseDrawerActivity.wifi = Wifi(it, dig.fold("", { str,
                                                          it-> str + "%02x".format(it) }), true)
    }
    HomeWifiActivity.updateWifiState(baseDrawerActivity)
}
