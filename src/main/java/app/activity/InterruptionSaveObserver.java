/*
 * Reacts to a Long arriving at a by logging, then either sending the interruption when the view
 * model has a location or marking it as sent successfully. Finally it opens the note dialog unless
 * the current interruption's note is optional; the Long value itself is not read.
 */
package app.activity;

import cz.sysazo.okbase.terminal.activity.InterruptionActivity;
import cz.sysazo.okbase.terminal.data.entity.Interruption;
import app.interruption.InterruptionViewModel;
import app.interruption.SendRecordLabel;

public final class InterruptionSaveObserver<T> implements t.m.u_2<Long> {
    public final InterruptionActivity activity;

    public InterruptionSaveObserver(InterruptionActivity interruptionActivity) {
        this.activity = interruptionActivity;
    }

    @Override
    public void a(Long l) {
        InterruptionActivity interruptionActivity = this.activity;
        InterruptionViewModel viewModel = InterruptionActivity.getViewModel(interruptionActivity);
        viewModel.logger.debug(SendRecordLabel.instance);
        if (viewModel.hasLocation) {
            viewModel.sendInterruption();
        } else {
            viewModel.getSentSuccessfully().setValue(Boolean.TRUE);
        }
        Interruption current = viewModel.getInterruption().getValue();
        // A null interruption counts as not optional, so the dialog also opens when no
        // interruption is loaded.
        if ((current == null || current.getNoteRequired() != Interruption.NoteRequired.OPTIONAL ? 1 : 0) != 0) {
            InterruptionActivity.showNoteDialog(interruptionActivity);
        }
    }
}
