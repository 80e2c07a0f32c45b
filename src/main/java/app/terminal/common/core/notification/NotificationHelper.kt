/*
 * Builds the tap action of the notification and removes the notification by its fixed id.
 */
package app.terminal.common.core.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import mu.KotlinLogging

/** The "not synchronized" notification (id 17) that NotificationReceiver posts. */
object NotificationHelper {
    @JvmField
    val logger = KotlinLogging.logger {}

    /**
     * Opens the intent's activity (MainActivity) from the notification, as a fresh task so that
     * its onStart sees the intent's action.
     */
    @JvmStatic
    fun createPendingIntent(context: Context, intent: Intent): PendingIntent {
        // CLEAR_TASK only acts together with NEW_TASK; together they end any existing task of the
        // activity before starting it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with UPDATE_CURRENT makes intents that are equal under
        // Intent.filterEquals share one PendingIntent, whose extras are replaced. IMMUTABLE
        // forbids filling it in later.
        return PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /** Removes the notification once every record is sent. */
    @JvmStatic
    fun cancel(context: Context) {
        NotificationManagerCompat.from(context).cancel(17)
    }
}
