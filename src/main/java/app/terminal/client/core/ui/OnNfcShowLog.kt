/*
 * A singleton () -> String that gives lazy loggers a fixed message.
 */
package app.terminal.client.core.ui

/**
 * Logged when the NFC overlay of the main screen is shown.
 */
object OnNfcShowLog : () -> String {
    override fun invoke() = "on nfc show"
}
