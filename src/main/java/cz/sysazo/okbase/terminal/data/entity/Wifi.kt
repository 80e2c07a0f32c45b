/*
 * Describes a wifi network by its SSID, a hash and a home flag; the SSID is transient, so Gson
 * sends only the hash and the flag.
 */
package cz.sysazo.okbase.terminal.data.entity

import com.google.gson.annotations.SerializedName

data class Wifi (
    @Transient
    val ssid: String,

    @SerializedName("wifiHash")
    val hash: String,

    @SerializedName("domovska")
    val home: Boolean?
) {
    /**
     * Unlike serialization, equality includes the SSID, so two networks with the same hash but
     * different SSIDs are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Wifi) return false

        if (ssid != other.ssid) return false
        if (hash != other.hash) return false
        if (home != other.home) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ssid.hashCode()
        result = 31 * result + hash.hashCode()
        result = 31 * result + (home?.hashCode() ?: 0)
        return result
    }
}
