/*
 * Runs as a background job that finds the device location for one stored record, saves it through
 * AppRepository and sends it to the server. doWork reads the record id and asks the fused location
 * client for high-accuracy updates through a LocationUpdateCallback built from this worker. It
 * then waits in whileNotLocation, which checks lastLocation once per second. That field is public
 * and nothing in this class assigns it. Both the normal path and the exception path return
 * success.
 */
package cz.sysazo.okbase.terminal.worker

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import app.broadcast.LocationUpdateCallback
import app.broadcast.b
import app.broadcast.SyncReceiver
import app.broadcast.WorkerHelper
import app.repository.AppRepository
import mu.KotlinLogging
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LocationWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private val logger = KotlinLogging.logger {}

    /**
     * Because coroutineContext is overridden, doWork runs on the IO dispatcher; only the location
     * request below moves to Main.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.IO // Nastaví CoroutineWorker coroutine

    private lateinit var locationRequest: LocationRequest
    private var locationClient: FusedLocationProviderClient? = null // Klient Google Play Location API

    private lateinit var locationCallback: LocationCallback // Objekt, který řeší novou lokaci zařízení

    /**
     * Stays 0 when the input has no RECORD_TO_SEND_ID entry or its value is not a Long.
     */
    private var recordId = 0L
    /**
     * Counts one-second passes of the loop in whileNotLocation and decides which phase the loop is
     * in.
     */
    private var retryCount = 0
    /**
     * Set by an accurate fix or by a timeout with no fix at all; either one stops the wait.
     */
    private var locationFound = false
    @JvmField
    var lastLocation: Location? = null
    /**
     * Lets the catch block in doWork skip a second send if one already succeeded.
     */
    private var sendSucceeded = false

    private fun configureLocationRequest() {
        // The fix aims for high accuracy. Updates come every 3000 ms but never faster than every
        // 1000 ms, and only after the device moves at least 1 m.
        locationRequest = LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 3000
            fastestInterval = 1000
            smallestDisplacement = 1.0f
        }
    }

    @Suppress("SuspiciousIndentation")
    @SuppressLint("MissingPermission")
    override suspend fun doWork(): Result = coroutineScope {

        logger.b { "loc doWork()" }
        // Reset on every run so that a result from an earlier run cannot stop the catch block from
        // sending.
        sendSucceeded = false

        SyncReceiver.notifySynchronizing(applicationContext)

        try {

            // The cast is a safe cast, so an Int or String value also gives 0 instead of throwing.
            recordId = inputData.keyValueMap["RECORD_TO_SEND_ID"] as? Long ?: 0

            locationClient = FusedLocationProviderClient(context)

            configureLocationRequest()

            // 3. Callback bude čekat na nové souřadnice
            locationCallback = LocationUpdateCallback(this@LocationWorker)

            // 4. Požádáme klienta o souřadnice s callbackem
            withContext(Dispatchers.Main) {
                locationClient?.requestLocationUpdates(
                    /* request = */ locationRequest,
                    /* callback = */ locationCallback,
                    /* looper = */ null // použít hlavní smyčku aplikace
                )
            }

            whileNotLocation()

            logger.b { "location success: $lastLocation" }

            Result.success()

        } catch (e: Exception) {
            logger.error("doWork() exception", e) // informace o výjimce na logcatu
            locationClient?.removeLocationUpdates(locationCallback)
            if (!sendSucceeded) WorkerHelper.sendToServer(context.applicationContext) // Za worker synchronizaci je zodpovědný tento block
            // Success is returned even after a failure, so WorkManager does not retry this record.
            Result.success()
        }

    }

    private suspend fun sendIfLocationIsAccurateEnough(
        lastLocation: Location
    ) {
        // The accuracy is in metres. For example, a fix with accuracy 49.9 is saved and sent,
        // while one with accuracy 50 is ignored.
        if (lastLocation.accuracy < 50) {
            logger.b { "location is accurate enough: $lastLocation" }
            locationFound = true
            AppRepository.getInstance(applicationContext).updateRecordLocation(
                recordId,
                lastLocation.latitude,
                lastLocation.longitude,
                lastLocation.accuracy
            )
            sendSucceeded = WorkerHelper.sendToServer(context.applicationContext)
        }
    }

    // Řídící struktura, která vždy po sekundě kouká na hodnotu lastLocation, od 15. pokusu
    // zkouší odeslat dost přesnou polohu a po 30 pokusech skončí
    private suspend fun whileNotLocation() {
        while (true) {
            if (locationFound) {
                // This early return skips the send at the end of the method, which is why
                // sendIfLocationIsAccurateEnough sends by itself.
                locationClient?.removeLocationUpdates(locationCallback)
                return
            }

            val currentLocation = lastLocation
            // Passes 0 to 14 only wait, which is about 15 s. Passes 15 to 30 try the current fix.
            // For example, at pass 20 a fix with accuracy 80 is rejected, the loop waits, and
            // retryCount becomes 21.
            if (retryCount in 15..30 && currentLocation != null) {
                sendIfLocationIsAccurateEnough(currentLocation)
                // The delay is skipped once a fix is found, so the next pass stops right away.
                if (!locationFound) delay(1000)
            } else if (retryCount > 30) {
                logger.b { "location accuracy updates timeout: $lastLocation" }
                // After the timeout, the last fix is saved even when it is not accurate.
                if (lastLocation != null) {
                    AppRepository.getInstance(applicationContext)
                        .updateRecordLocation(
                            recordId,
                            lastLocation?.latitude,
                            lastLocation?.longitude,
                            lastLocation?.accuracy
                        )
                } else {
                    // With no fix at all, the record status is set to false instead of saving
                    // coordinates.
                    locationFound = true
                    AppRepository.getInstance(applicationContext)
                        .updateRecordStatus(recordId, false)
                }
                break

            } else {
                // Počkej vteřinu
                delay(1000)
            }
            retryCount++
        }
        // Both timeout branches reach this point, stop the updates and send whatever was stored.
        locationClient?.removeLocationUpdates(locationCallback)
        sendSucceeded = WorkerHelper.sendToServer(context.applicationContext)
    }
}
