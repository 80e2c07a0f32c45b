/*
 * Holds one record as exchanged as JSON through Gson, mapping the Czech wire names to English
 * properties, plus a local recordStatus that has no serialized name of its own. Equality covers
 * every property, the status included. equalToRecord gives a looser match on time and interruption
 * id only. The status can be changed through recordStatus, setStatus or the status property, and
 * all three write the same field.
 */
package cz.sysazo.okbase.terminal.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Record constructor(

    @SerializedName("id") val id: Long,

    @SerializedName("preruseni") val interruption: Interruption,

    @SerializedName("cas") val time: Date,

    @SerializedName("ppvId") val ppvId: Long? = null,

    @SerializedName("zemSirka") val latitude: Double? = null,

    @SerializedName("zemDelka") val longitude: Double? = null,

    @SerializedName("presnost") val accuracy: Float? = null,

    @SerializedName("typZaznamu") val recordType: String? = null,

    @SerializedName("nfcTag") val nfcTag: String? = null,

    @SerializedName("poznamka") val note: String? = null,

    var recordStatus: RecordStatus = RecordStatus.NOT_SPECIFIED
) {

    /**
     * Possible values for recordType; the property is a plain String, so nothing here restricts it
     * to these four.
     */
    companion object {
        const val RECORD_TYPE_A = "A"
        const val RECORD_TYPE_P = "P"
        const val RECORD_TYPE_K = "K"
        const val RECORD_TYPE_M = "M"
    }

    enum class RecordStatus{
        FROM_SERVER,
        USER_NOT_SENT_YET,
        USER_SENT,
        NOT_SPECIFIED
    }

    /**
     * Every property takes part, recordStatus included, so the same record compares unequal before
     * and after its status changes; hashCode mixes the same properties so that it stays consistent
     * with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Record) return false

        if (id != other.id) return false
        if (interruption != other.interruption) return false
        if (time != other.time) return false
        if (ppvId != other.ppvId) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (accuracy != other.accuracy) return false
        if (recordType != other.recordType) return false
        if (nfcTag != other.nfcTag) return false
        if (note != other.note) return false
        if (recordStatus != other.recordStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + interruption.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + (ppvId?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (accuracy?.hashCode() ?: 0)
        result = 31 * result + (recordType?.hashCode() ?: 0)
        result = 31 * result + (nfcTag?.hashCode() ?: 0)
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + recordStatus.hashCode()
        return result
    }

    fun setStatus(recordStatus: RecordStatus) {
        this.recordStatus = recordStatus
    }

    /** The name the workers and the repository set recordStatus by. */
    var status: RecordStatus
        get() = recordStatus
        /**
         * The JvmName is needed because the default JVM setter name for status would clash with
         * the setStatus(RecordStatus) function declared above.
         */
        @JvmName("assignStatus") set(value) { recordStatus = value }

    // Same record if it has the same time and the same interruption
    fun equalToRecord(record: Record?): Boolean{
        if(record == null) return false
        // Compares Date.time in milliseconds, so for example two records both at 1000 ms with
        // interruption id 5 match even if their status or note differ.
        return this.time.time == record.time.time && this.interruption.interruptionId == record.interruption.interruptionId
    }
}
