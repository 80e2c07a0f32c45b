/*
 * Holds the main screen's state as LiveData and runs its work in coroutines on the main dispatcher
 * under a SupervisorJob, moving repository and preference calls onto the IO dispatcher. The
 * selected index picks the main interruption from the repository list. startWorkersToSend turns
 * that interruption and the stored NFC tag data into a record that is queued and handed to a
 * worker. updateRecordStatus stores the newest record, reselects the main interruption and drives
 * the at-work and status texts, restarting a Timer for arrival records. onCleared stops the job,
 * the timer and the sync-state subscription together.
 */
package app.interruption

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.broadcast.WorkerHelper
import app.broadcast.b
import app.network.NetworkStateLiveData
import app.network.StateUpdateLabel
import app.repository.AppRepository
import app.repository.PermissionsFlowSupplier
import app.repository.PermissionsLog
import app.terminal.util.PreferenceStore
import app.terminal.util.TimeFormatter
import com.google.gson.Gson
import cz.sysazo.okbase.terminal.R
import cz.sysazo.okbase.terminal.activity.InterruptionActivity
import cz.sysazo.okbase.terminal.data.entity.Interruption
import cz.sysazo.okbase.terminal.data.entity.Permissions
import cz.sysazo.okbase.terminal.data.entity.Record
import cz.sysazo.okbase.terminal.data.entity.RecordToSend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import mu.KLogger
import mu.KotlinLogging
import org.slf4j.LoggerFactory
import org.slf4j.spi.LocationAwareLogger
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class MainViewModel(application : Application) : AndroidViewModel(application), CoroutineScope {
    // logger named after this class, taken from the class name of an empty lambda
    @JvmField
    val logger : KLogger = run {
        val func : () -> Unit = {}
        val name = func.javaClass.name
        // The empty lambda exists only so its runtime class name can be read: for a name such as
        // "a.B$x$1" the part before the first "$" gives "a.B", and a name containing "Kt$" is cut
        // before that marker instead.
        val slicedName = when {
            name.contains("Kt$") -> name.substringBefore("Kt$")
            name.contains("$") -> name.substringBefore("$")
            else -> name
        }
        val slf4jLogger = LoggerFactory.getLogger(slicedName)
        KotlinLogging.logger(slf4jLogger)
    }
    val appContext : Context = application.applicationContext
    /**
     * Because this is a getter, each launch reads the current job. A failing child of the
     * SupervisorJob does not cancel its siblings, and cancelling the job stops every coroutine
     * launched from this scope.
     */
    override val coroutineContext : CoroutineContext get() = Dispatchers.Main + job
    var job = SupervisorJob()
    var preferences = PreferenceStore( appContext )

    val initialized = MutableLiveData<Boolean>()

    override fun onCleared() {
        job.cancel()
        timer.cancel()
        syncManager.unsubscribe()
    }

    val syncManager = NetworkStateLiveData( application )

    /**
     * Elapsed-realtime milliseconds of the last accepted click; the starting value of 0 lets the
     * first click through.
     */
    var lastClickTime = 0L
    /**
     * Replaced rather than reused when the at-work timer restarts, since a cancelled
     * java.util.Timer accepts no new tasks.
     */
    var timer = Timer()

    /**
     * Position of selected main interruption on home page.
     */
    var selectedIndex = MutableLiveData<Int>()

    val permissionsChecked = MutableLiveData<Boolean>()
    /**
     * Set only by checkPermissions, and only with a non-null result, so a failed fetch keeps the
     * previous value.
     */
    val permissions = MutableLiveData<Permissions>()

    @JvmField
    val repository : AppRepository =
        AppRepository.getInstance(appContext)

    val interruptions = repository.allInterruptions
    @JvmField
    val records = repository.arrivalInterruptions
    @JvmField
    val pendingRecords = repository.otherInterruptions

    @JvmField
    var autoRefresh = true

    fun loadInterruptions( loadKey: Int = 7, forceReload: Boolean = false) = launch(Dispatchers.IO) {
        updateInterruptions( loadKey, forceReload )
    }
    fun checkPermissions() = launch {
        logger.b { "get actual permissions" }
        // The fetch runs on IO and the result comes back on the main dispatcher, so
        // permissions.value can be set directly.
        val newPermissions = withContext(Dispatchers.IO) {
            repository.logger.b( PermissionsLog.instance )
            repository.getPermissions( PermissionsFlowSupplier( repository ) )
        }
        if (newPermissions != null) {
            permissions.value = newPermissions
        }
    }

    val userPhotoUri = MutableLiveData<Uri>()
    val atWorkText = MutableLiveData<String>()
    val statusText = MutableLiveData<String>()

    val showDialog = MutableLiveData<Boolean>()

    init {
        initialized.value = true
        userPhotoUri.value = Uri.parse( preferences.getUserPhotoUri() )

        launch {
            val recordsIsEmpty = withContext(Dispatchers.IO) {
                repository.recordsList().isEmpty()
            }
            // Only a missing sync state is filled in: an empty records list counts as synchronized
            // and any stored record as not synchronized, while an existing state is kept.
            if (syncManager.getSyncState() == null) {
                syncManager.setSyncState(
                    when {
                        recordsIsEmpty -> {
                            NetworkStateLiveData.SyncState.SYNCHRONIZED
                        }

                        else -> {
                            NetworkStateLiveData.SyncState.NOT_SYNCHRONIZED
                        }
                    }
                )
                syncManager.value = syncManager.currentState()
                syncManager.logger.b( StateUpdateLabel( syncManager ) )
            }
        }
    }

    val mainInterruption : Interruption?
        get() {
            // Null when the list is not loaded yet or the index is past its end; an unset index
            // counts as 0.
            return interruptions.value?.getOrNull(selectedIndex.value ?: 0)
        }

    fun ByteArray.toHexString() : String {
        val sb: StringBuilder = StringBuilder()
        for (i in this.indices) {
            // Masking with 0xFF keeps bytes above 0x7F positive, so byte -1 becomes 255 and prints
            // "ff" rather than a sign-extended value.
            val hexString: String = Integer.toHexString(this[i].toInt() and 0xFF)
            // Single digits get a leading zero and colons go between bytes, so [0x04, 0xA1] gives
            // "04:a1" and an empty array gives "".
            if (hexString.length == 1) {
                sb.append("0").append(hexString)
            } else {
                sb.append(hexString)
            }

            if (i != this.size - 1) {
                sb.append(":")
            }
        }
        return sb.toString()
    }

    fun onInterruptionClick(interruption : Interruption) = launch(Dispatchers.IO) {

        // Clicks within one second of the last accepted one are dropped: an accepted click at 5000
        // ms followed by one at 5600 ms differs by 600, so the second does nothing.
        if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {

            logger.b { "interruption clicked: "+interruption.title }
            lastClickTime = SystemClock.elapsedRealtime()

            // This runs on IO, so the dialog is closed with postValue.
            if (showDialog.value == true) {
                showDialog.postValue(false)
            }

            val intent = Intent( appContext, InterruptionActivity::class.java )
            intent.putExtra( "INTERRUPTION", Gson().toJson(interruption, Interruption::class.java ) )
            // NEW_TASK is needed because the activity is started from the application context.
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
            appContext.startActivity( intent )

        }
    }

    fun startWorkersToSend() {

        val mainInterruption = mainInterruption
        if (mainInterruption == null) {
            logger.b { "return start workers" }
            return
        }

        logger.b { "start workers: "+preferences.getNfcTagInfo() }

        // The tag data is read into the record before the next step clears it from preferences; a
        // missing tag time falls back to now.
        val recordToSend = RecordToSend(
            interruption = RecordToSend.InterruptionToSend( mainInterruption.interruptionId ),
            time = preferences.getNfcTagTime() ?: Date(),
            nfcTag = preferences.getNfcTagInfo()
        )

        preferences.saveNfcTagInfo( null )
        preferences.saveNfcTagTime( null )

        preferences.updateNewestRecord(
            Record(
                0L,
                interruption = mainInterruption,
                time = recordToSend.time,
                recordStatus = Record.RecordStatus.USER_NOT_SENT_YET
            )
        )

        // add to recordsToSend and start work
        launch(Dispatchers.IO) {
            // Insert and start run in this order inside one coroutine, so the record is already in
            // the repository when sendToServer is called.
            AppRepository.getInstance(getApplication())
                .insertNfcRecord(recordToSend)

            WorkerHelper.sendToServer(appContext)
        }
    }

    fun updateRecordStatus( record : Record? ) {

        logger.b { "update status: Record( ${record?.interruption?.title}, ${record?.time}, ${record?.recordStatus} )" }

        // Everything below runs only for a non-null result; otherwise the selection, timer and
        // texts stay as they were.
        preferences.updateNewestRecord( record )?.let { newRecord ->
            logger.b { "update status new: Record( ${record?.interruption?.title}, ${record?.time}, ${record?.recordStatus} )" }

            selectMainInterruption( newRecord )
            // The old timer is cancelled for every record, so only an arrival record leaves one
            // running.
            timer.cancel()
            val time = newRecord.time

            // an arrival record starts the at-work timer, any other record shows not at work

            if (newRecord.interruption.interruptionType == "PRICHODOVE") {

                atWorkText.value = appContext.getString(R.string.at_work, TimeFormatter.formatElapsedTime(appContext, time))

                val minute = TimeFormatter.getSecondOfMinute(time)
                val minuteNow = TimeFormatter.getSecondOfMinute(Date())
                // With 20 for the record and 50 for now, the delay is (20 − 50 + 60) % 60 + 1 = 31
                // seconds; the +60 keeps the remainder non-negative, so the delay lies between 1
                // and 60.
                val delay = ((minute - minuteNow + 60) % 60L) + 1
                timer = Timer()
                // The task runs on the timer thread, hence postValue.
                timer.scheduleAtFixedRate( object : TimerTask() {
                    override fun run() {
                        val diff = Date().time - time.time
                        // With 5,430,000 ms elapsed, minutes is 90 % 60 = 30 and hours is 1; hours
                        // is not wrapped at 24.
                        val minutes = diff / 60000 % 60
                        val hours = diff / (1000 * 60 * 60)
                        atWorkText.postValue( appContext.getString(R.string.at_work, appContext.getString(R.string.hour_minute_time, hours, minutes)) )
                    }
                }, delay * 1000, 60000 )
            } else {
                atWorkText.value = appContext.getString(R.string.not_at_work)
            }

            statusText.value = newRecord.interruption.title+": "+
                TimeFormatter.formatDayTime(appContext, time)
        }
    }

    // select main interruption index given by new record
    fun selectMainInterruption( newRecord : Record? ) {
        logger.b { "select main interruption" }

        if (newRecord == null) {
            selectedIndex.value = 0
            return
        }

        // Only the first seven interruptions are searched, and an unloaded list leaves
        // selectedIndex unchanged.
        interruptions.value?.take(7)?.let {
            // After a "PRICHODOVE" record the first "KONECNE" entry is chosen, after any other
            // record the first "PRICHODOVE" entry, and no match falls back to index 0.
            val index = if (newRecord.interruption.interruptionType == "PRICHODOVE") it.indexOfFirst { it.interruptionType == "KONECNE" }
                else it.indexOfFirst { it.interruptionType == "PRICHODOVE" }
            if (index == -1) selectedIndex.value = 0
            else selectedIndex.value = index
        }
    }

    /**
     * Drops the scanned tag (NFC_TAG_INFO / NFC_TAG_TIME) so that a later record does not carry it.
     */
    fun dismissNfcRecord() {
        preferences.saveNfcTagInfo( null )
        preferences.saveNfcTagTime( null )
    }

    /**
     * Launched in this scope, so onCleared cancels it with the rest.
     */
    fun startPostWorker() = launch(Dispatchers.IO) {
        mainStartPostWorkerCoroutine( this@MainViewModel )
    }

    /**
     * Exposes the member extension toHexString to callers outside this class.
     */
    fun tagIdToString( tagId : ByteArray ) = tagId.toHexString()

    /**
     * A suspend call, which loadInterruptions wraps in an IO coroutine.
     */
    suspend fun updateInterruptions( loadKey : Int, forceReload : Boolean ) =
        UpdateInterruptions( this, loadKey, forceReload ).updateInterruptions()

    // The names that the main screen and its coroutines use for the members above
    val log get() = logger
    val loading get() = initialized
    val offlineDialog get() = permissionsChecked
    /**
     * status and connectionState return the same syncManager object.
     */
    val status get() = syncManager
    val connectionState get() = syncManager
    var dialogEnabled
        get() = autoRefresh
        set(value) { autoRefresh = value }
    fun refreshState() = checkPermissions()
    fun currentInterruption() = mainInterruption
    fun showLastRecord( record : Record? ) = updateRecordStatus( record )
    fun selectLastRecord( record : Record? ) = selectMainInterruption( record )
    /**
     * Keeps the default loadKey of loadInterruptions.
     */
    fun loadInterruptions( force : Boolean ) = loadInterruptions( forceReload = force )
}
