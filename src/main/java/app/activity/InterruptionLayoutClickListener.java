/*
 * Click handler created by InterruptionLayoutObserver; a click on the interruption layout closes
 * the activity of that observer, read through the owner field at click time.
 */
package app.activity;

import android.view.View;

import cz.sysazo.okbase.terminal.activity.InterruptionActivity;

public final class InterruptionLayoutClickListener implements View.OnClickListener {
    public final InterruptionLayoutObserver owner;

    @Override
    public final void onClick(View view) {
        InterruptionActivity interruptionActivity = this.owner.activity;
        int i = InterruptionActivity.NO_FLAGS;
        interruptionActivity.closeActivity();
    }

    public InterruptionLayoutClickListener(InterruptionLayoutObserver interruptionLayoutObserver) {
        this.owner = interruptionLayoutObserver;
    }
}
