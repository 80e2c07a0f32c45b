/*
 * Holds a record waiting to be sent, in a flat form that copies the fields of a RecordToSend but
 * keeps only its interruption's id. Both secondary constructors set id to 0. Unless given
 * otherwise, they mark the record as not finished editing and as still waiting for location.
 */
package cz.sysazo.okbase.terminal.data.entity

import java.util.Date

data class DBRecordToSend(
    val id: Long,
    val interruptionId: Long,
    val time: Date,
    val ppvId: Long? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val accuracy: Float? = null,
    val nfcTag: String? = null,
    val note: String? = null,
    val wifiHash: String? = null,
    var editFinished: Boolean = false,
    var waitForLocation: Boolean = true
) {
    constructor(recordToSend: RecordToSend) : this(
        id = 0,
        interruptionId = recordToSend.interruption.interruptionId,
        time = recordToSend.time,
        ppvId = recordToSend.ppvId,
        latitude = recordToSend.latitude,
        longitude = recordToSend.longitude,
        accuracy = recordToSend.accuracy,
        nfcTag = recordToSend.nfcTag,
        note = recordToSend.note,
        wifiHash = recordToSend.wifiHash,
        editFinished = false,
        waitForLocation = true
    )

    /**
     * Calls the one-argument constructor first, which sets the flags to false and true. The body
     * then overwrites them with the given values, which works only because both flags are var.
     */
    constructor(recordToSend: RecordToSend, editFinished: Boolean, waitForLocation: Boolean)
            : this(recordToSend) {
            this.editFinished = editFinished
            this.waitForLocation = waitForLocation
    }
}
