/*
 * Log message for sendInterruption, built only when debug logging runs.
 */
package app.interruption

object SendWithoutLocationLabel : () -> String {
    override fun invoke() = "send without location"
}
