/*
 * Log message for sendToServer, built only when debug logging runs.
 */
package app.interruption

object SendToServerLabel : () -> String {
    override fun invoke() = "sendToServer()"
}
