/*
 * Describes a user profile read from JSON by Gson, with the Czech wire names mapped to English
 * properties. Value equality is spelled out field by field, with a matching hash.
 */
package cz.sysazo.okbase.terminal.data.entity

import com.google.gson.annotations.SerializedName

data class User(

    @SerializedName("jmeno")
    val name: String,

    @SerializedName("prijmeni")
    val surname: String,

    @SerializedName("titulPred")
    val titleBefore: String,

    @SerializedName("titulZa")
    val titleBehind: String,

    @SerializedName("osobniCislo")
    val personNumber: Int,

    @SerializedName("firemniBarva")
    val companyColor: String,

    @SerializedName("domovskaWifi")
    val homeWifi: String,

    @SerializedName("firemniWifi")
    val companyWifi: List<String>,

    @SerializedName("fotka")
    val userPhoto: String
) {

    /**
     * Every property must match; all are non-nullable, so no null checks are made here or in
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (name != other.name) return false
        if (surname != other.surname) return false
        if (titleBefore != other.titleBefore) return false
        if (titleBehind != other.titleBehind) return false
        if (personNumber != other.personNumber) return false
        if (companyColor != other.companyColor) return false
        if (homeWifi != other.homeWifi) return false
        // List equality is element by element and depends on order, so the same networks listed in
        // another order make two users unequal.
        if (companyWifi != other.companyWifi) return false
        if (userPhoto != other.userPhoto) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + surname.hashCode()
        result = 31 * result + titleBefore.hashCode()
        result = 31 * result + titleBehind.hashCode()
        // personNumber is already an Int, so it is added as it is rather than through hashCode.
        result = 31 * result + personNumber
        result = 31 * result + companyColor.hashCode()
        result = 31 * result + homeWifi.hashCode()
        result = 31 * result + companyWifi.hashCode()
        result = 31 * result + userPhoto.hashCode()
        return result
    }
}
