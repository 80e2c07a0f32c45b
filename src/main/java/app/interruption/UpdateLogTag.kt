/*
 * Supplies the fixed debug message logged when interruptions are updated.
 */
package app.interruption

object UpdateLogTag : () -> String {
    override fun invoke(): String = "update interruptions"
}
