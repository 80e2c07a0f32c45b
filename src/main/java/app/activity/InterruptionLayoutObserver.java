/*
 * Whenever a Boolean arrives at a, the interruption layout, if present, gets a fresh click
 * listener that closes the activity; the value itself is ignored, so true and false act the same.
 */
package app.activity;

import androidx.constraintlayout.widget.ConstraintLayout;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.activity.InterruptionActivity;

public final class InterruptionLayoutObserver<T> implements t.m.u_2<Boolean> {
    public final InterruptionActivity activity;

    @Override
    public void a(Boolean bool) {
        ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.findCachedView(R.id.interruptionLayout);
        if (constraintLayout != null) {
            constraintLayout.setOnClickListener(new InterruptionLayoutClickListener(this));
        }
    }

    public InterruptionLayoutObserver(InterruptionActivity interruptionActivity) {
        this.activity = interruptionActivity;
    }
}
