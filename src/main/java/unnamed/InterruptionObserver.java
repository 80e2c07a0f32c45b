/*
 * Reacts to boolean values for an interruption screen, with the behaviour picked by the kind
 * number given at construction. Kind 0 switches the time text between small and big sizes and
 * shows or hides the add-note button. Kind 1 closes the activity on true, and kind 2 asks for
 * location on true. False does nothing for kinds 1 and 2.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.activity.InterruptionActivity;

import app.activity.ActivityActionClickListener;
import app.activity.LocationPermissionCheckKt;

import t.m.u_2;

public final class InterruptionObserver<T> implements u_2 {

	// Selects which flag of the interruption screen this observer reacts to.
	public final int kind;
	/**
	 * Every branch casts this to InterruptionActivity, so any other object type fails with a
	 * ClassCastException.
	 */
	public final Object activity;

	@Override
	public final void a(Object value) {
		switch (this.kind) {
			case 0:
				Boolean visible = (Boolean) value;
				if (visible) {
					// Text size unit 0 is pixels, which matches the pixel value that getDimension
					// returns. The click listener is attached only in this shown branch.
					InterruptionActivity target = (InterruptionActivity) this.activity;
					int noFlags = InterruptionActivity.NO_FLAGS;
					((TextView) target.findCachedView(R.id.interruptionTime))
							.setTextSize(0, target.getResources()
													  .getDimension(R.dimen.interruption_time_text_size_small));
					Button addNoteButton = (Button) target.findCachedView(R.id.btnAddNote);
					addNoteButton.setVisibility(View.VISIBLE);
					((Button) target.findCachedView(R.id.btnAddNote))
							.setOnClickListener(new ActivityActionClickListener(target));
					return;
				} else {
					InterruptionActivity target = (InterruptionActivity) this.activity;
					int noFlags = InterruptionActivity.NO_FLAGS;
					((TextView) target.findCachedView(R.id.interruptionTime))
							.setTextSize(0, target.getResources()
													  .getDimension(R.dimen.interruption_time_text_size_big));
					Button addNoteButton = (Button) target.findCachedView(R.id.btnAddNote);
					addNoteButton.setVisibility(View.GONE);
					return;
				}

			case 1:
				Boolean finish = (Boolean) value;
				if (finish) {
					int noFlags = InterruptionActivity.NO_FLAGS;
					((InterruptionActivity) this.activity).closeActivity();
				}
				break;

			case 2:
				Boolean askForLocation = (Boolean) value;
				if (askForLocation) {
					LocationPermissionCheckKt.askForLocation((InterruptionActivity) this.activity);
					return;
				}
				break;

			default:
				// Any kind other than 0, 1 or 2 throws a NullPointerException.
				throw null;
		}
	}

	public InterruptionObserver(int ordinal, Object activity) {
		this.kind = ordinal;
		this.activity = activity;
	}
}
