/*
 * Reads the current Wi-Fi connection on the Default dispatcher, hashes its SSID with SHA-256 and
 * classifies it against stored preferences, then sets wifi on the main thread. If lastSentTime
 * holds a record id, the hash is also written to that record.
 */
package app.interruption

import android.content.Context
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import app.repository.AppRepository
import cz.sysazo.okbase.terminal.data.entity.Wifi
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun InterruptionViewModel.findWifi() {
    withContext(Dispatchers.Main) {
        val job = async(Dispatchers.Default) {
            val wm = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wi = wm.connectionInfo
            // Until the supplicant reports COMPLETED, wifi is set to null and nothing is hashed or
            // saved.
            if (wi.supplicantState != SupplicantState.COMPLETED) {
                return@async null
            } else {
                val ssid = wi.ssid.trim('"')
                // Each digest byte becomes two lowercase hex digits, giving a 64-character string.
                val hash = MessageDigest
                    .getInstance("SHA-256")
                    .digest(ssid.toByteArray())
                    .fold("") { str, it -> str + "%02x".format(it) }
                // The tag is true for the HOME_WIFI hash, false when the comma-separated
                // COMPANY_WIFI_LIST contains it, and null otherwise.
                val tag = if (repository.preferences.getString("HOME_WIFI", null) == hash) {
                    true
                } else {
                    if (repository.preferences.getString("COMPANY_WIFI_LIST", "")
                            ?.split(",")?.contains(hash) == true
                    ) {
                        false
                    } else {
                        null
                    }
                }
                lastSentTime.value?.let {
                    AppRepository.getInstance(appContext).updateWifiHash(it, hash)
                }

                return@async Wifi(ssid, hash, tag)
            }
        }
        wifi.value = job.await()
    }
}
