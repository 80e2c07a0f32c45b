/*
 * Handles the two buttons of the location dialog. State 0 dismisses it and opens the system
 * location settings with request code 456. State 1 dismisses it and reports location as
 * unavailable.
 */
package cz.sysazo.okbase.terminal.activity

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

class DialogClickListener(val state: Int, val activity: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (state) {
            0 -> {
                dialog.dismiss()
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                (activity as InterruptionActivity).startActivityForResult(intent, 456)
                // This flag makes InterruptionActivity.onStop keep the screen open while the
                // settings are in front.
                activity.locationSettingsOpen = true
            }
            1 -> {
                dialog.dismiss()
                (activity as InterruptionActivity).interruptionViewModel.reportLocationUnavailable()
            }
            else -> throw NullPointerException()
        }
    }
}
