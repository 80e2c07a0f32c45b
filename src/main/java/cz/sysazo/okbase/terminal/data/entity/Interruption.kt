/*
 * Describes one interruption kind sent by the server. Gson's SerializedName maps the Czech JSON
 * keys to English-named fields, and the note rule is read into the NoteRequired enum.
 */
package cz.sysazo.okbase.terminal.data.entity

import com.google.gson.annotations.SerializedName as b

data class Interruption(
    var id: Int  = 0,

    @b("preruseniId")
    val interruptionId: Long,
    @b("nazev")
    val title: String,
    @b("nazevZkraceny")
    val shortTitle: String?,
    @b("preruseniTyp")
    val interruptionType: String,
    @b("ikona")
    var icon: String?,
    @b("barva")
    val lineColor: String,
    @b("poznamkaPovinna")
    val noteRequired: NoteRequired
) {

    /**
     * Gson picks each constant by matching the Czech string in its annotation, not the constant's
     * own name.
     */
    enum class NoteRequired {
        @b("NEPOVINNA")
        OPTIONAL,

        @b("POVINNA")
        REQUIRED,

        @b("POVINNA_PRI_RUCNIM_ZADANI")
        REQUIRED_WHEN_MANUALLY_ENTERING,

        @b("POVINNA_V_PLANU")
        REQUIRED_IN_PLAN
    }

    /**
     * String constants in the same Czech form as the server values. The ones after the Types
     * comment name kinds of interruption.
     */
    companion object {
        const val UNKNOWN = ""

        const val AUTO = "AUTOMATICKE"

        // Types
        const val HALF_DAY = "PULDENNI"
        const val FULL_DAY = "CELODENNI"
        const val ARRIVAL = "PRICHODOVE"
        const val DEPARTURE = "ODCHODOVE"
        const val PASSAGE = "PRUCHOD"
        const val ENDING = "KONECNE"
        const val EVENT = "UDALOST"
    }
}
