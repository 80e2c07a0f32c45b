/*
 * Log message for startTimer, built only when debug logging runs.
 */
package app.interruption

object StartTimerLabel : () -> String {
    override fun invoke() = "start timer"
}
