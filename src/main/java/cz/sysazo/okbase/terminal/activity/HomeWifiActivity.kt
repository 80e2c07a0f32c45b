/*
 * Screen that shows the current Wi-Fi and lets it be registered as home. onCreate builds the
 * PreferenceStore and wires the register button, which swaps itself for a progress bar and runs
 * send on an IO coroutine. onStart launches AskWifiCoroutine on the main thread each time the
 * screen starts. updateWifiState renders the wifi field against the stored HOME_WIFI hash and
 * reads preferences, so it can only run after onCreate.
 */
package cz.sysazo.okbase.terminal.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.activity.AskWifiCoroutine
import app.activity.send
import app.terminal.util.PreferenceStore
import cz.sysazo.okbase.terminal.R
import cz.sysazo.okbase.terminal.data.entity.Wifi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows the Wi-Fi the device is connected to and whether it is the registered home Wi-Fi; the
 * register button sends its hash to the server as the home one.
 */
class HomeWifiActivity : AppCompatActivity() {
    /** Set by findSsid: the SSID, or null when not connected. */
    var wifiName: String? = null
    /**
     * The Wi-Fi that updateWifiState renders; null shows the not-connected text and hides the
     * button.
     */
    var wifi: Wifi? = null
    /**
     * lateinit: reading it before onCreate assigns it throws.
     */
    lateinit var preferences: PreferenceStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_wifi)
        preferences = PreferenceStore(this)
        findCachedView(R.id.registerButton).setOnClickListener {
            // Hidden first, so the button cannot be tapped again while this request runs.
            it.visibility = View.GONE
            findCachedView(R.id.progressBar).visibility = View.VISIBLE
            // send switches to Main itself for the views.
            lifecycleScope.launch(Dispatchers.IO) { send(this@HomeWifiActivity) }
        }
    }

    override fun onStart() {
        super.onStart()
        // lifecycleScope runs this on the main thread and cancels it when the activity is
        // destroyed; every restart repeats the check.
        lifecycleScope.launch { AskWifiCoroutine(this@HomeWifiActivity).run() }
    }

    /**
     * Calls findViewById each time; nothing is stored.
     */
    fun findCachedView(id: Int): View = findViewById(id)

    /**
     * Only hides the progress bar; the register button's visibility is left to updateWifiState.
     */
    fun hideProgress() {
        findCachedView(R.id.progressBar).visibility = View.GONE
    }

    companion object {
        /** Shows the current Wi-Fi, marked when its hash is the stored home one. */
        fun updateWifiState(activity: HomeWifiActivity) {
            val textView = activity.findCachedView(R.id.wifiTextView) as TextView
            val registerButton = activity.findCachedView(R.id.registerButton) as Button
            val wifi = activity.wifi
            if (wifi == null) {
                textView.setText(R.string.home_wifi_not_connected)
                registerButton.visibility = View.GONE
            } else {
                // The stored value and wifi.hash are compared as strings; the tests expect the
                // stored value to be the lowercase hex SHA-256 of the SSID.
                val home = activity.preferences.preferences.getString("HOME_WIFI", null) == wifi.hash
                // When home is false the last argument is empty, so the text ends in the format's
                // separator, as in the tests' expected "Wi-Fi: Domov-Novak " with its trailing
                // space.
                textView.text = activity.getString(
                    R.string.wifi_interruption,
                    wifi.ssid,
                    if (home) activity.getString(R.string.wifi_home) else ""
                )
                // The home Wi-Fi needs no second registration.
                registerButton.visibility = if (home) View.GONE else View.VISIBLE
            }
        }
    }
}
