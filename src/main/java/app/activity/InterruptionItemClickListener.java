/*
 * Click handler for an interruption item on the main screen: each click forwards the bound
 * Interruption to the main view model's onInterruptionClick, reaching the activity through an
 * InterruptionHolder.
 */
package app.activity;

import android.view.View;

import cz.sysazo.okbase.terminal.activity.MainActivity;
import cz.sysazo.okbase.terminal.activity.MainActivity.InterruptionHolder;
import cz.sysazo.okbase.terminal.data.entity.Interruption;

public final class InterruptionItemClickListener implements View.OnClickListener {
    public final InterruptionHolder holder;
    public final Interruption interruption;

    public InterruptionItemClickListener(InterruptionHolder interruptionHolder, Interruption interruption) {
        this.holder = interruptionHolder;
        this.interruption = interruption;
    }

    /**
     * MainActivity hands itself; the holder is made here.
     */
    public InterruptionItemClickListener(MainActivity activity, Interruption interruption) {
        this(new InterruptionHolder(activity), interruption);
    }

    @Override
    public final void onClick(View view) {
        // The view model is looked up at click time through the holder's activity rather than
        // stored at construction.
        MainActivity.getViewModel(this.holder.activity).onInterruptionClick(this.interruption);
    }
}
