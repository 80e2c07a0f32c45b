/*
 * Supplies the fixed debug text logged when fetching the last record.
 */
package app.interruption

object GetLastRecordLogMessage : () -> String {
    override fun invoke() = "get last record and update"
}
