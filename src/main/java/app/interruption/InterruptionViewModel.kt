/*
 * Drives the screen that sends an interruption record. On creation it builds a pending record from
 * the stored NFC tag info and time, clears those preferences, saves the record and then scans
 * Wi-Fi. The user then either sends without location (sendInterruption) or with location
 * (startLocationSearch). Both paths start a five-second timer and mark the newest record as not
 * yet sent. State reaches the UI through the LiveData fields. Coroutines launched on the view
 * model's own scope end in onCleared, but GlobalScope launches keep running.
 */
package app.interruption

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.broadcast.WorkerHelper
import app.terminal.util.PreferenceStore
import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend
import cz.sysazo.okbase.terminal.data.entity.Interruption
import cz.sysazo.okbase.terminal.data.entity.Record
import cz.sysazo.okbase.terminal.data.entity.RecordToSend
import cz.sysazo.okbase.terminal.data.entity.Wifi
import cz.sysazo.okbase.terminal.worker.LocationWorker
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KotlinLogging

class InterruptionViewModel(application: Application, _interruption: Interruption) : AndroidViewModel(application),
        CoroutineScope {

    /**
     * Parent of every coroutine started through this scope, so cancelling it in onCleared stops
     * them; GlobalScope launches are not children and survive.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main // + default parameter for coroutine scope builders

    /**
     * sendInterruption picks one of the first four from hasLocation and connectivity;
     * startLocationSearch sets LOCATION_WITH_MAP.
     */
    enum class SendState {
        SEND_NFC,
        OFFLINE,
        LOCATION_NOT_ENABLED,
        OFFLINE_WITHOUT_LOCATION,
        LOCATION_WITH_MAP
    }

    val appContext = application.applicationContext
    @JvmField val logger = KotlinLogging.logger {}
    lateinit var pendingMessage: String

    val isLoading = MutableLiveData<Boolean>()
    val interruption = MutableLiveData<Interruption>()
    val sendTime = MutableLiveData<Date>()
    val timerExpired = MutableLiveData<Boolean>()
    val timerRunning = MutableLiveData<Boolean>()
    val sendState = MutableLiveData<SendState>()
    val sentSuccessfully = MutableLiveData<Boolean>()
    /**
     * Null until set elsewhere; its value is handed to LocationWorker as the record id, and being
     * non-null lets sendInterruption call sendToServer.
     */
    val lastSentTime = MutableLiveData<Long>()
    val wifi = MutableLiveData<Wifi>()
    val repository = PreferenceStore(application)
    /**
     * True when NFC tag info was stored before this view model was created.
     */
    @JvmField var hasLocation = false
    var note: String? = null

    init {
        // Must be read before the tag info is cleared below, or it would always be false.
        hasLocation = repository.getNfcTagInfo() != null
        isLoading.value = true
        // With no stored tag time the record is stamped with the current time.
        val recordToSend = RecordToSend(RecordToSend.InterruptionToSend(_interruption.interruptionId),
                repository.getNfcTagTime() ?: Date(), null, null, null, null, repository.getNfcTagInfo())
        // Clearing both values means a later view model does not reuse this tag reading.
        repository.saveNfcTagInfo(null)
        repository.saveNfcTagTime(null)
        interruption.value = _interruption
        sendTime.value = recordToSend.time
        launch(Dispatchers.Main) {
            withContext(Dispatchers.Main) { saveRecordToSend(recordToSend) }
            // The Wi-Fi hash is stored with the record, so it is looked up once the record id is known.
            scanWifi()
        }
    }

    /**
     * Runs on GlobalScope, so the upload is not cancelled when the view model is cleared.
     */
    fun sendToServer() {
        logger.debug(SendToServerLabel)
        GlobalScope.launch(Dispatchers.IO) {
            WorkerHelper.sendToServer(getApplication())
        }
    }

    fun sendInterruption() {
        logger.debug(SendWithoutLocationLabel)
        startTimerAndUpdateRecord()
        if (hasLocation) {
            // For example, tag info present and online gives SEND_NFC; no tag info and offline
            // gives OFFLINE_WITHOUT_LOCATION.
            sendState.value = if (getApplication<Application>().isOnline()) SendState.SEND_NFC else SendState.OFFLINE
        } else {
            sendState.value = if (getApplication<Application>().isOnline()) SendState.LOCATION_NOT_ENABLED else SendState.OFFLINE_WITHOUT_LOCATION
        }
        GlobalScope.launch(Dispatchers.IO) {
            // False marks the record as not waiting for a location.
            interruptionSetWaitForLocationCoroutine(this@InterruptionViewModel, false)
        }

        // Without a value in lastSentTime nothing is uploaded from here.
        if (lastSentTime.value != null)
            sendToServer()
    }

    /**
     * Location is on: the record waits for its location, which LocationWorker looks for in the
     * background, while the screen shows the map.
     */
    fun startLocationSearch() {
        logger.debug(SendWithLocationLabel.instance)
        startTimerAndUpdateRecord()
        sendState.value = SendState.LOCATION_WITH_MAP
        // When lastSentTime is null, only the state and timer change: no waiting flag is set and
        // no worker is queued.
        lastSentTime.value?.let {
            GlobalScope.launch(Dispatchers.IO) {
                interruptionSetWaitForLocationCoroutine(this@InterruptionViewModel, true)
            }
            // The worker reads the id under the key RECORD_TO_SEND_ID.
            WorkManager.getInstance(appContext).enqueue(
                OneTimeWorkRequest.Builder(LocationWorker::class.java)
                    .setInputData(Data.Builder().putLong("RECORD_TO_SEND_ID", it).build()).build()
            )
        }
    }

    // No permission or location turned off: the record goes without location.
    fun reportLocationUnavailable() = sendInterruption()

    // Stops the timer, so the screen stays open while the note is written.
    fun stopLocationSearch() {
        logger.debug(StopTimerLabel.instance)
        // timerJob keeps the cancelled job, so a later startTimer sets timerRunning but starts no
        // new countdown.
        timerJob?.cancel()
        timerRunning.value = false
    }

    fun finishInterruption() = setEditFinished()

    // Starts at once, so the note's write is under way before finishInterruption marks the record finished.
    fun setInterruptionNote(note: String) {
        this.note = note
        launch(Dispatchers.Main.immediate) { interruptionSetNoteCoroutine(this@InterruptionViewModel, note) }
    }

    private var timerJob: Job? = null
    fun startTimer() {
        logger.debug(StartTimerLabel)
        timerRunning.value = true
        // Only one countdown per view model; repeat calls just set timerRunning again.
        if (timerJob == null) {
            timerJob = launch(Dispatchers.Default) {
                delay(5_000)
                // postValue because this runs on the Default dispatcher, off the main thread.
                timerExpired.postValue(true)
            }
        }
    }

    fun startTimerAndUpdateRecord() {
        startTimer()
        // On GlobalScope, so the record update finishes even if the screen is cleared.
        GlobalScope.launch(Dispatchers.Main) {
            val record: DBRecordToSend? = withContext(Dispatchers.Main) { loadRecordToSend() }
            if (record != null) {
                // interruption is set in init, so the non-null assertion holds unless it is later
                // set to null.
                repository.updateNewestRecord(Record(0L, interruption.value!!,
                        record.time,
                        recordStatus = Record.RecordStatus.USER_NOT_SENT_YET)
                )
            }
        }
    }

    override fun onCleared() {
        job.cancel()
    }
}

// Online means an active network with a Wi-Fi or cellular transport (or a connected network on older APIs).
private fun Context.isOnline(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23 only Wi-Fi or cellular transports count, so a network with only another
    // transport is treated as offline.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        networkCapabilities != null &&
                (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
    } else {
        val activeNetworkInfo = manager.activeNetworkInfo
        activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
