/*
 * Lazy log labels for the steps of the session-id wait.
 */
package app.repository

class SessionStateLabel private constructor(private val id: Int) : Function0<String> {
    /**
     * Any id other than 0 or 1 yields the finished label.
     */
    override fun invoke(): String = when (id) {
        0 -> "not completed"
        1 -> "await"
        else -> "getting session ID finished"
    }
    companion object {
        val NOT_COMPLETED = SessionStateLabel(0)
        val AWAITING = SessionStateLabel(1)
        val FINISHED = SessionStateLabel(2)
    }
}
