/*
 * Pairs the server's list of interruptions with the last record, both read from Czech JSON keys.
 */
package cz.sysazo.okbase.terminal.data.entity

import com.google.gson.annotations.SerializedName as b

data class InterruptionSet(
    @b("prerusenis")
    val interruptions: List<Interruption>,
    @b("posledniZaznam")
    val lastRecord: Record
)
