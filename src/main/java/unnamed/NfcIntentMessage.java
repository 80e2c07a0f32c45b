/*
 * Builds, when invoked, an NFC intent log string. Kind 0 reads the admin activity's mode at the
 * moment of the call, and kind 1 reports the stored intent's action.
 */
package unnamed;

import android.content.Intent;

import cz.sysazo.okbase.terminal.activity.AdminNfcActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcIntentMessage extends Lambda<String> implements Function0<String> {

	public final int kind;
	public final Object target;

	@Override
	public final String invoke() {
		switch (this.kind) {
			case 0:
				return "process intent - processStatus: " + ((AdminNfcActivity) this.target).mode;
			case 1:
				// Kind 1 needs an Intent as target, and any other type fails this cast.
				Intent intent = (Intent) this.target;
				return "discovered: " + intent.getAction();
			default:
				throw null;
		}
	}

	public NfcIntentMessage(int ordinal, Object target) {
		super(0);
		this.kind = ordinal;
		this.target = target;
	}
}
