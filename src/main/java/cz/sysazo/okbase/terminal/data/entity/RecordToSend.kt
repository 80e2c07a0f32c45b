/*
 * Holds the payload for submitting a record. Unlike Record, it carries no id, type or status, and
 * it adds a wifi hash. The interruption is sent as a nested object holding only its id. It can be
 * built directly or from a DBRecordToSend row, and equality and hashing cover every property.
 */
package cz.sysazo.okbase.terminal.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

data class RecordToSend constructor(

    @SerializedName("preruseni") val interruption: RecordToSend.InterruptionToSend,

    @SerializedName("cas") val time: Date,

    @SerializedName("ppvId") val ppvId: Long? = null,

    @SerializedName("zemSirka") val latitude: Double? = null,

    @SerializedName("zemDelka") val longitude: Double? = null,

    @SerializedName("presnost") val accuracy: Float? = null,

    @SerializedName("nfcTag") val nfcTag: String? = null,

    @SerializedName("poznamka") var note: String? = null,

    @SerializedName("wifiHash") val wifiHash: String? = null
) {

    /**
     * Arguments are positional, so their order must follow the primary constructor; latitude and
     * longitude share a type, so swapping them would still compile.
     */
    constructor(dbRecordToSend: DBRecordToSend) :
            this(
                InterruptionToSend(dbRecordToSend.interruptionId),
                dbRecordToSend.time,
                dbRecordToSend.ppvId,
                dbRecordToSend.latitude,
                dbRecordToSend.longitude,
                dbRecordToSend.accuracy,
                dbRecordToSend.nfcTag,
                dbRecordToSend.note,
                dbRecordToSend.wifiHash
            )

    /**
     * Serializes as {"preruseniId": id} inside the preruseni field.
     */
    data class InterruptionToSend (
        @SerializedName("preruseniId") val interruptionId: Long
    )

    /**
     * note is the only var and takes part in equals and hashCode, so changing it after storing the
     * instance in a hash-based set or map leaves it filed under a stale hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordToSend) return false

        if (interruption != other.interruption) return false
        if (time != other.time) return false
        if (ppvId != other.ppvId) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (accuracy != other.accuracy) return false
        if (nfcTag != other.nfcTag) return false
        if (note != other.note) return false
        if (wifiHash != other.wifiHash) return false

        return true
    }

    override fun hashCode(): Int {
        var result = interruption.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + (ppvId?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (accuracy?.hashCode() ?: 0)
        result = 31 * result + (nfcTag?.hashCode() ?: 0)
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + (wifiHash?.hashCode() ?: 0)
        return result
    }
}
