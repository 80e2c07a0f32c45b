/*
 * Restores the main screen after NFC mode ends. After a short pause it recolours the two "more"
 * buttons, reapplies content constraints, hides the NFC interruption views and shows the user
 * header views again. Permissions from the view model decide whether the only-NFC notice, the list
 * and the interruption card appear. The views are touched on the caller's dispatcher, so run must
 * be called on Android's UI thread.
 */
package app.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import cz.sysazo.okbase.terminal.R
import cz.sysazo.okbase.terminal.activity.MainActivity
import cz.sysazo.okbase.terminal.view.InterruptionCardView
import kotlinx.coroutines.delay

/** Body of the startOrStopNfc coroutine: restores the home layout after NFC mode. */
class NfcModeCoroutine(private val activity: MainActivity) {
    /** The main screen calls the body as `NfcModeCoroutine(activity)()`. */
    suspend operator fun invoke() = run()

    suspend fun run() {
        // Waits 300 ms before touching any views; delay suspends without blocking the caller's
        // thread.
        delay(300L)
        activity.log.debug(NfcFinishActionLog.INSTANCE)
        val color: Int = activity.getCompanyColor()
        activity.findViewById<TextView>(R.id.moreArrivalsButton).setTextColor(color)
        activity.findViewById<TextView>(R.id.moreDeparturesButton).setTextColor(color)
        activity.applyContentConstraints()
        activity.findViewById<ImageView>(R.id.nfcInterruptionIcon).setVisibility(View.GONE)
        activity.findViewById<TextView>(R.id.nfcInterruptionTitle).setVisibility(View.GONE)
        activity.findViewById<TextView>(R.id.nfcInterruptionTime).setVisibility(View.GONE)
        activity.findViewById<View>(R.id.nfcBackground).setVisibility(View.GONE)
        // A null permissions value skips the notice and leaves onlyNfcAccess unchanged.
        val permissions = activity.mainViewModel.permissions.value
        if (permissions != null) {
            if (permissions.isOnlyNfcRecord()) {
                activity.findViewById<LinearLayout>(R.id.onlyNfcAccess).setVisibility(View.VISIBLE)
            }
        }
        activity.findViewById<View>(R.id.colorView).setVisibility(View.VISIBLE)
        activity.findViewById<CardView>(R.id.userPhotoCard).setVisibility(View.VISIBLE)
        activity.findViewById<TextView>(R.id.userNameTextView).setVisibility(View.VISIBLE)
        activity.findViewById<View>(R.id.nameLineView).setVisibility(View.VISIBLE)
        activity.findViewById<TextView>(R.id.currentSituationTextView).setVisibility(View.VISIBLE)
        activity.findViewById<TextView>(R.id.lastInterruptionTextView).setVisibility(View.VISIBLE)
        val permissions2 = activity.mainViewModel.permissions.value
        // With handRecord set, the list is shown, and the interruption card appears only if the
        // stored INTERRUPTIONS_LOADED flag is true. In every other case, including null
        // permissions, the list is hidden.
        if (permissions2 != null && permissions2!!.handRecord) {
            val preferences = activity.preferences
            if (preferences.preferences.getBoolean("INTERRUPTIONS_LOADED", false)) {
                activity.findViewById<InterruptionCardView>(R.id.mainInterruptionCard).setVisibility(View.VISIBLE)
            }
            activity.setListVisible(true)
        } else {
            activity.setListVisible(false)
        }
    }
}
