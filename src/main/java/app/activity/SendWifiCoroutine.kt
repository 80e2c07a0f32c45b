/*
 * Posts the activity's current Wifi through the repository and reports the outcome on the main
 * thread. When the returned network is marked home, its hash is saved to preferences. The snackbar
 * then tells whether the current network is that home network, by comparing the two hashes. A null
 * result or a non-home answer takes the other branch, which still hides progress and refreshes
 * state.
 */
package app.activity

import android.widget.LinearLayout
import app.repository.AppRepository
import app.repository.PostWifiFlowSupplier
import app.repository.PostWifiLog
import com.google.android.material.snackbar.Snackbar
import cz.sysazo.okbase.terminal.R
import cz.sysazo.okbase.terminal.activity.HomeWifiActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun send(baseDrawerActivity: HomeWifiActivity) {
    // Both non-null assertions expect the repository to exist and wifi to be already set;
    // otherwise this throws before anything is posted.
    val repository = AppRepository.getInstance(baseDrawerActivity.application)!!
    val flowSupplier = PostWifiFlowSupplier(repository, baseDrawerActivity.wifi!!)
    repository.logger.debug(PostWifiLog.instance)
    val receivedWifi = repository.execute(flowSupplier)
    // Comparing with true also sends a null home flag to the not-registered branch.
    if (receivedWifi != null && receivedWifi.home == true) {
        baseDrawerActivity.preferences.saveHomeWifi(receivedWifi.hash)
        withContext(Dispatchers.Main) {
            baseDrawerActivity.hideProgress()
            HomeWifiActivity.updateWifiState(baseDrawerActivity)
            // Matching hashes mean the network just sent was accepted as home; a different hash
            // means another network is the registered home.
            if (baseDrawerActivity.wifi!!.hash == receivedWifi.hash) {
                Snackbar.make((baseDrawerActivity.findCachedView(R.id.rootView) as LinearLayout), R.string.home_wifi_registered, Snackbar.LENGTH_LONG)
                        .show()
            } else {
                Snackbar.make((baseDrawerActivity.findCachedView(R.id.rootView) as LinearLayout), R.string.home_wifi_other_set, Snackbar.LENGTH_LONG)
                        .show()
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            baseDrawerActivity.hideProgress()
            HomeWifiActivity.updateWifiState(baseDrawerActivity)
            Snackbar.make((baseDrawerActivity.findCachedView(R.id.rootView) as LinearLayout), R.string.home_wifi_not_registered, Snackbar.LENGTH_LONG)
                    .show()
        }
    }
}
