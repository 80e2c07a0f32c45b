/*
 * Fixed log text for a login response whose status is not successful.
 */
package app.interruption

object UnsuccessfulResponseMessage : () -> String {
    override fun invoke() = "request is not successful"
}
