/*
 * Handles a click by showing the main activity's offline dialog with one of two string sets,
 * chosen by the kind number. Kind 0 shows the offline texts with no action, and kind 1 shows the
 * not-synchronized texts with a launch action bound to the activity.
 */
package unnamed;

import android.view.View;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.activity.MainActivity;

import app.activity.MainLaunchAction;

public final class MainActivityClickListener implements View.OnClickListener {

	public final int kind;
	public final Object owner;

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0: {
				MainActivity host = ((MainActivity.DialogHost) this.owner).activity;
				int defaultPos = MainActivity.DEFAULT_POS;
				host.showOfflineDialog(R.string.offline_dialog_title, R.string.offline_dialog_message,
						R.string.offline_dialog_button, null);
				return;
			}

			case 1: {
				MainActivity host = ((MainActivity.DialogHost) this.owner).activity;
				int defaultPos = MainActivity.DEFAULT_POS;
				host.showOfflineDialog(R.string.not_sync_dialog_title, R.string.not_sync_dialog_message,
						R.string.not_sync_dialog_button, new MainLaunchAction(host));
				break;
			}

			default:
				// Other kinds throw a NullPointerException.
				throw null;
		}
	}

	public MainActivityClickListener(int ordinal, Object owner) {
		this.kind = ordinal;
		this.owner = owner;
	}
}
