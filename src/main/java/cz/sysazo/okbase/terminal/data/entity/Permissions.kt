/*
 * Maps permission flags from Czech JSON keys. Access needs login plus at least one of the hand,
 * NFC or settings rights, and the two helpers detect modes where only NFC or only settings is
 * allowed.
 */
package cz.sysazo.okbase.terminal.data.entity

import com.google.gson.annotations.SerializedName as b

data class Permissions(
    @b("prihlaseni")
    val login: Boolean = false,
    @b("rucniZaznam")
    var handRecord: Boolean = true,
    @b("nfcZaznam")
    val nfcRecord: Boolean = true,
    @b("nastaveni")
    val settings: Boolean = false
) {
    fun hasAccess() = login && (handRecord || nfcRecord || settings)
    fun isOnlyNfcRecord() = !handRecord && nfcRecord
    fun isOnlySettings() = !handRecord && !nfcRecord && settings
}
