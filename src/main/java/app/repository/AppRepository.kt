/*
 * Combines server calls and local database access behind one shared instance. Every server call
 * goes through processRequest, which first waits for any pending remoteRequest and returns the
 * response data on success. A failure becomes null, but a missing session is renewed and the call
 * retried once, and authentication or permission errors are posted to errorMessage. Database
 * writes and queue queries run on the IO dispatcher, either through direct DAO calls or through
 * coroutine body objects handed to runCoroutineBody. The interruption lists are LiveData obtained
 * once in init.
 */
package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.terminal.util.PreferenceStore
import app.network.NetworkManager
import app.terminal.repository.convert.db.InterruptionDao
import app.terminal.repository.convert.db.RecordToSendDao
import cz.sysazo.okbase.terminal.data.database.AppDatabase
import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend
import cz.sysazo.okbase.terminal.data.entity.ErrorMessage
import cz.sysazo.okbase.terminal.data.entity.Interruption
import cz.sysazo.okbase.terminal.data.entity.Record
import cz.sysazo.okbase.terminal.data.entity.RecordToSend
import cz.sysazo.okbase.terminal.data.entity.SuccessFailureResponse
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mu.KotlinLogging
import retrofit2.Response

/**
 * The constructor is private, so instances come only from getInstance.
 */
class AppRepository private constructor(private val context: Context) {
    @JvmField val remoteDataSource = NetworkManager(context)

    @JvmField val deviceHelper = PreferenceStore(context)

    @JvmField val interruptionDao: InterruptionDao
    @JvmField val locationDao: RecordToSendDao

    @JvmField val logger = KotlinLogging.logger {}

    /**
     * Each of these three is taken from a DAO query once in init, and the same LiveData object is
     * kept for the repository's lifetime.
     */
    val allInterruptions: LiveData<List<Interruption>>
    val arrivalInterruptions: LiveData<List<Interruption>>
    val otherInterruptions: LiveData<List<Interruption>>

    /**
     * processRequest sets this on the main thread when a response reports failed authentication or
     * missing use permission.
     */
    val errorMessage = MutableLiveData<ErrorMessage>()

    /**
     * processRequest awaits this on the main thread before every request, so a call made while it
     * is pending waits for it; null means there is nothing to wait for.
     */
    var remoteRequest: Deferred<Any>? = null

    companion object {
        private var instance: AppRepository? = null

        /**
         * The first call builds and caches the instance; later calls return that same object and
         * ignore their context argument.
         */
        fun getInstance(context: Context) = instance ?: AppRepository(context).also { instance = it }
    }

    init {
        // Both DAOs must be assigned before the LiveData queries below read from interruptionDao.
        interruptionDao = AppDatabase.getInstance(context).interruptionDao()
        locationDao = AppDatabase.getInstance(context).recordToSendDao()

        allInterruptions = interruptionDao.loadAllInterruptions()
        arrivalInterruptions = interruptionDao.arrivals()
        otherInterruptions = interruptionDao.others()
    }

    /**
     * request is a factory rather than a Deferred so that the retry can start a fresh call; each
     * invocation issues a new request.
     */
    suspend fun <T> processRequest(request: () -> Deferred<Response<T>>): T? {
        // wait for a pending request to finish first
        withContext(Dispatchers.Main) {
            remoteRequest?.await()
        }
        // Example: a FailureResponse with isAuthenticationMissing waits for a new session id and
        // calls request() again; if that second result is also a failure, null is returned and
        // nothing is posted to errorMessage, whatever its error.
        val data: T? = when (val result = remoteDataSource.getResponse(request())) {
            is SuccessFailureResponse.SuccessResponse -> result.data
            is SuccessFailureResponse.FailureResponse -> {
                if (result.error.isAuthenticationMissing) {
                    logger.info { "authentication missing - $result" }
                    // resolve the missing authentication before the second attempt
                    withContext(Dispatchers.Main) {
                        // Suspends on the main thread until the waiter finishes, giving it this
                        // repository and the current coroutine scope.
                        JsessionWaiter(this@AppRepository, this).waitForNewJsessionId()
                    }
                    logger.info { "2nd try - $result" }
                    val secondResult = remoteDataSource.getResponse(request())
                    if (secondResult is SuccessFailureResponse.SuccessResponse) {
                        secondResult.data
                    } else {
                        null
                    }
                } else if (result.error.isAuthenticationFailed || result.error.isNoUsePermission) {
                    logger.info { "error response - ${result.error.msg}" }
                    withContext(Dispatchers.Main) {
                        // LiveData.value may only be set on the main thread, hence the Main
                        // context around it.
                        errorMessage.value = result.error
                    }
                    null
                } else {
                    // Any other failure yields null with no logging and no posted error.
                    null
                }
            }

            else -> null
        }

        return data
    }

    suspend fun setWaitForLocation(id: Long, waiting: Boolean) {
        // Keeps the database write off the calling thread.
        withContext(Dispatchers.IO) {
            logger.debug { "setWaitForLocation id $id $waiting" }
            locationDao.setWaitForLocation(id, waiting)
        }
    }

    suspend fun updateLocation(id: Long, latitude: Double?, longitude: Double?, accuracy: Float?) {
        withContext(Dispatchers.IO) {
            logger.debug { "updateLocation id $id" }
            locationDao.updateLocation(id, latitude, longitude, accuracy)
        }
    }

    suspend fun getLastRecord(): Record? {
        logger.debug { "Get last record from server" }
        val lastRecord = processRequest { remoteDataSource.client.getLastRecord() }
        lastRecord?.let {
            // The status is overwritten whatever the server sent; a null result is returned as
            // null.
            lastRecord.status = Record.RecordStatus.FROM_SERVER
            logger.debug { "Last record from server: $lastRecord" }
        }
        return lastRecord
    }

    /** Queued records whose editing is finished. */
    suspend fun recordsList(): List<DBRecordToSend> = runCoroutineBody(Dispatchers.IO, RecordsListCoroutine(this, null))

    /**
     * Same result as recordsList.
     */
    suspend fun getRecords(): List<DBRecordToSend> = recordsList()

    /** Queues a hand-made record; returns its row id. */
    suspend fun insertRecord(recordToSend: RecordToSend): Long = runCoroutineBody(Dispatchers.IO, InsertRecordCoroutine(this, recordToSend, null))

    /** Queues an NFC record, already finished and not waiting for location; returns its row id. */
    suspend fun insertNfcRecord(recordToSend: RecordToSend): Long = runCoroutineBody(Dispatchers.IO, InsertNfcRecordCoroutine(this, recordToSend, null))

    suspend fun getRecordById(id: Long): DBRecordToSend? = runCoroutineBody(Dispatchers.IO, RecordByIdCoroutine(this, id, null))

    /** The oldest finished record, or null when nothing waits to be sent. */
    suspend fun firstRecordCoroutine(): DBRecordToSend? = runCoroutineBody(Dispatchers.IO, FirstRecordCoroutine(this, null))

    /**
     * The explicit Unit type argument is needed because runCoroutineBody cannot infer T from an
     * untyped body.
     */
    suspend fun deleteRecordCoroutine(record: DBRecordToSend) = runCoroutineBody<Unit>(Dispatchers.IO, DeleteRecordCoroutine(this, record, null))

    suspend fun updateWifiHash(id: Long, wifiHash: String?) = runCoroutineBody<Unit>(Dispatchers.IO, UpdateWifiHashCoroutine(this, id, wifiHash, null))

    suspend fun setEditFinished(id: Long, editFinished: Boolean) = runCoroutineBody<Unit>(Dispatchers.IO, SetEditFinishedCoroutine(this, id, editFinished, null))

    /** Posts one record; returns the server's copy, or null on failure. */
    suspend fun sendRecord(record: RecordToSend): Record? {
        logger.debug(PostRecordLog.instance)
        // PostRecordFlowSupplier serves as the request factory, so posting follows
        // processRequest's wait, single retry and error rules.
        return processRequest(PostRecordFlowSupplier(this, record))
    }

    /**
     * These four delegates add nothing to processRequest and share its null-on-failure behaviour.
     */
    suspend fun <T> getPermissions(request: () -> Deferred<Response<T>>): T? = processRequest(request)

    suspend fun <T> load(request: () -> Deferred<Response<T>>): T? = processRequest(request)

    suspend fun <T> execute(request: () -> Deferred<Response<T>>): T? = processRequest(request)

    suspend fun <T> runLogoutFlow(request: () -> Deferred<Response<T>>): T? = processRequest(request)

    /**
     * Fetches the server's last record through getLastRecord rather than reading the local queue
     * like firstRecordCoroutine.
     */
    suspend fun firstRecord(): Record? = getLastRecord()

    suspend fun updateRecordLocation(id: Long, latitude: Double?, longitude: Double?, accuracy: Float?) =
        updateLocation(id, latitude, longitude, accuracy)

    /**
     * The waiting flag is passed through unchanged to setWaitForLocation.
     */
    suspend fun updateRecordStatus(id: Long, waiting: Boolean) = setWaitForLocation(id, waiting)
}

/**
 * Runs the note update on the IO dispatcher, as the other queue writes do.
 */
suspend fun AppRepository.updateNote(id: Long, note: String?) =
    runCoroutineBody<Unit>(Dispatchers.IO, UpdateNoteCoroutine(this, id, note, null))

/** Clears the stored session id in the caller's context. */
suspend fun clearSessionId(repository: AppRepository) =
    runCoroutineBody<Unit>(EmptyCoroutineContext, ClearSessionIdCoroutine(repository, null))

/** Runs one of this package's Java coroutine bodies (suspend lambdas of arity 2) with withContext. */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> runCoroutineBody(context: CoroutineContext, body: Any): T =
    withContext(context, body as suspend CoroutineScope.() -> T)
