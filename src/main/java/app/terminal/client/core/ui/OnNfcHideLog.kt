/*
 * A constant log message as a Kotlin () -> String function.
 */
package app.terminal.client.core.ui

/**
 * Logged when the NFC overlay of the main screen is hidden.
 */
object OnNfcHideLog : () -> String {
    override fun invoke() = "on nfc hide"
}
