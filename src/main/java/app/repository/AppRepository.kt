package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.terminal.util.PreferenceStore
import app.network.NetworkManager
import app.terminal.repository.convert.db.InterruptionDao
import app.terminal.repository.convert.db.RecordToSendDao
import cz.sysazo.okbase.terminal.data.database.AppDatabase
import cz.sysazo.okbase.terminal.data.entity.ErrorMessage
import cz.sysazo.okbase.terminal.data.entity.Interruption
import cz.sysazo.okbase.terminal.data.entity.Record
import cz.sysazo.okbase.terminal.data.entity.SuccessFailureResponse
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mu.KotlinLogging
import retrofit2.Response

class AppRepository private constructor(private val context: Context) {
    private val remoteDataSource = NetworkManager(context)

    private val deviceHelper = PreferenceStore(context)

    private val interruptionDao: InterruptionDao
    private val locationDao: RecordToSendDao

    private val logger = KotlinLogging.logger {}

    val allInterruptions: LiveData<List<Interruption>>
    val arrivalInterruptions: LiveData<List<Interruption>>
    val otherInterruptions: LiveData<List<Interruption>>

    val errorMessage = MutableLiveData<ErrorMessage>()

    var remoteRequest: Deferred<Any>? = null

    companion object {
        private var instance: AppRepository? = null

        /**
         * Later calls ignore their context argument and return the instance built with the first
         * one.
         */
        fun getInstance(context: Context) = instance ?: AppRepository(context).also { instance = it }
    }

    init {
        interruptionDao = AppDatabase.getInstance(context).interruptionDao()
        locationDao = AppDatabase.getInstance(context).recordToSendDao()

        // These LiveData objects are obtained once here and stay valid for the repository's
        // lifetime.
        allInterruptions = interruptionDao.loadAllInterruptions()
        arrivalInterruptions = interruptionDao.arrivals()
        otherInterruptions = interruptionDao.others()
    }

    /**
     * Returns null on every failure. Only authentication-failed and no-permission errors reach
     * errorMessage; other failures are dropped silently.
     */
    suspend fun <T> processRequest(request: () -> Deferred<Response<T>>): T? {
        // wait for a pending request to finish first
        withContext(Dispatchers.Main) {
            // A null remoteRequest means nothing is pending and the call continues at once.
            remoteRequest?.await()
        }
        val data: T? = when (val result = remoteDataSource.execute(request())) {
            is SuccessFailureResponse.SuccessResponse -> result.data
            is SuccessFailureResponse.FailureResponse -> {
                if (result.error.isAuthenticationMissing()) {
                    logger.info { "authentication missing - $result" }
                    // resolve the missing authentication before the second attempt
                    withContext(Dispatchers.Main) {
                        JsessionWaiter(this@AppRepository)
                    }
                    logger.info { "2nd try - $result" }
                    // request() is invoked again to get a new Deferred, because the first one has
                    // already completed. A failure on this second attempt also yields null and is
                    // not published to errorMessage.
                    val secondResult = remoteDataSource.execute(request())
                    if (secondResult is SuccessFailureResponse.SuccessResponse) {
                        secondResult.data
                    } else {
                        null
                    }
                } else if (result.error.isAuthenticationFailed() || result.error.isNoUsePermission()) {
                    logger.info { "error response - ${result.error.msg}" }
                    withContext(Dispatchers.Main) {
                        // LiveData.value may only be set on the main thread, hence the switch to
                        // Main.
                        errorMessage.value = result.error
                    }
                    null
                } else {
                    null
                }
            }

            else -> null
        }

        return data
    }

    suspend fun setWaitForLocation(id: Long, waiting: Boolean) {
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
        val lastRecord = processRequest { remoteDataSource.api.getLastRecord() }
        lastRecord?.let {
            // The returned record is modified in place to mark it as coming from the server.
            lastRecord.status = Record.RecordStatus.FROM_SERVER
            logger.debug { "Last record from server: $lastRecord" }
        }
        return lastRecord
    }
}
