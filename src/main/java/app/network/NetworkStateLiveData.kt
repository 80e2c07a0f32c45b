/*
 * Publishes one status value that merges the upload synchronization state with device
 * connectivity. Sync changes arrive through a SyncCallback registered with SyncReceiver at
 * construction, and they keep arriving until unsubscribe is called. Connectivity is watched only
 * while the LiveData has active observers: through a default network callback from SDK 24, or
 * through a CONNECTIVITY_CHANGE broadcast receiver below it. Every change recomputes currentState,
 * where sync problems outrank connectivity.
 */
package app.network

import app.broadcast.b
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Build
import androidx.lifecycle.LiveData
import app.broadcast.SyncReceiver
import app.broadcast.WorkerHelper.SyncCallback
import mu.KotlinLogging

class NetworkStateLiveData(private val application: Application) : LiveData<SyncStatus>() {
    enum class SyncState {
        SYNCHRONIZED, NOT_SYNCHRONIZED, SYNCHRONIZING
    }

    /**
     * Null until a sync callback or setSyncState arrives; while it is null, currentState reports
     * only connectivity.
     */
    private var syncState: SyncState? = null
    /**
     * Starts false, so currentState reports offline until the first connectivity event.
     */
    var connected = false
    val isOnline get() = connected
    val isOffline get() = !connected

    fun getSyncState() = syncState

    /**
     * Changes only the stored state; no new value is published until the next callback or
     * setValue.
     */
    fun setSyncState(state: SyncState?) {
        syncState = state
    }

    /**
     * Public, so that the main view model can publish the first sync state (main thread only).
     */
    public override fun setValue(value: SyncStatus?) {
        super.setValue(value)
    }

    val logger = KotlinLogging.logger {}
    private val connectivityManager: ConnectivityManager =
        application.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

    private val syncCallback = object : SyncCallback {

        override fun onSynchronizing() {
            applySyncState(SyncState.SYNCHRONIZING)
        }

        override fun onNotSynchronized() {
            applySyncState(SyncState.NOT_SYNCHRONIZED)
        }

        override fun onSynchronized() {
            applySyncState(SyncState.SYNCHRONIZED)
        }
    }

    /**
     * Uses setValue, so LiveData requires this to run on the main thread.
     */
    private fun applySyncState(state: SyncState) {
        syncState = state
        value = currentState()
        logger.b(StateUpdateLabel(this))
    }

    init {
        SyncReceiver.subscribe(application, syncCallback)
    }

    /**
     * Ends the subscription that init made, when its owner goes away.
     */
    fun unsubscribe() {
        // Without this call the subscription outlives all observers, since onInactive stops only
        // the connectivity checks.
        SyncReceiver.unsubscribe(application, syncCallback)
    }

    // broadcast receiver used below SDK 24
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing intent or extra counts as disconnected.
            val networkInfo = intent?.extras?.getParcelable<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
            connected = networkInfo != null && networkInfo.isConnected
            value = currentState()
            logger.b(StateUpdateLabel(this@NetworkStateLiveData))
        }
    }

    /**
     * These callbacks use postValue because LiveData allows setValue only on the main thread,
     * while postValue may be called from any thread.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            connected = true
            postValue(currentState())
            logger.b(StateUpdateLogger(this@NetworkStateLiveData))
        }

        override fun onLost(network: Network) {
            connected = false
            postValue(currentState())
            logger.b(StateUpdateLogger(this@NetworkStateLiveData))
        }
    }

    /**
     * Called when the number of active observers changes from 0 to 1. Starts connectivity checking.
     */

    override fun onActive() {
        // The branch uses the same SDK check as onInactive, so each path unregisters exactly what
        // it registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        } else {
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            application.registerReceiver(connectivityReceiver, intentFilter)
        }
    }

    /**
     * Called when the number of active observers changes from 1 to 0. Stops connectivity checking.
     */

    override fun onInactive() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            application.unregisterReceiver(connectivityReceiver)
        } else if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }

    /**
     * The order of checks sets precedence: NOT_SYNCHRONIZED, then SYNCHRONIZING, then offline,
     * else online. For example, SYNCHRONIZED with connected false gives OfflineStatus.instance,
     * while NOT_SYNCHRONIZED while offline still gives NotSyncStatus.instance.
     */
    fun currentState(): SyncStatus {
        return when {
            syncState == SyncState.NOT_SYNCHRONIZED -> NotSyncStatus.instance
            syncState == SyncState.SYNCHRONIZING -> NotSyncState.instance
            !connected -> OfflineStatus.instance
            else -> OnlineStatus
        }
    }

}
