/*
 * Click handler that, on any click of the view it is attached to, opens the note dialog of the
 * interruption activity it was built with.
 */
package app.activity;

import android.view.View;

import cz.sysazo.okbase.terminal.activity.InterruptionActivity;

public final class ActivityActionClickListener implements View.OnClickListener {
    public final InterruptionActivity activity;

    public ActivityActionClickListener(InterruptionActivity interruptionActivity) {
        this.activity = interruptionActivity;
    }

    @Override
    public final void onClick(View view) {
        InterruptionActivity.showNoteDialog(this.activity);
    }
}
