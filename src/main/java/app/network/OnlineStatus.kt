/*
 * SyncStatus answers for the synchronized state: no icon, hidden, not animated.
 */
package app.network

/**
 * Connected and synchronized: nothing to show, so the status icon is hidden and still.
 */
object OnlineStatus : SyncStatus() {
    override fun getIconRes(): Int? = null

    override fun isVisible() = false

    override fun isAnimated() = false
}
