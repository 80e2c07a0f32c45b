/*
 * Routes a click on a SettingsDialog row to the dialog's listener by kind: 0 calls onWifiClick, 1
 * calls onNfcSettingsClick, and 2 calls onLogoutClick. Each of these kinds then dismisses the
 * dialog. target must be a SettingsDialog, and a missing listener only skips the callback.
 */
package app.interruption.ui;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // A kind outside 0 to 2 throws NullPointerException, so no callback or
                    // dismissal happens.
                    throw null;
                }
                SettingsDialog.Listener logoutListener = ((SettingsDialog) this.target).listener;
                if (logoutListener != null) {
                    logoutListener.onLogoutClick();
                }
                ((SettingsDialog) this.target).dismiss();
                return;
            }
            SettingsDialog.Listener nfcListener = ((SettingsDialog) this.target).listener;
            if (nfcListener != null) {
                nfcListener.onNfcSettingsClick();
            }
            ((SettingsDialog) this.target).dismiss();
            return;
        }
        SettingsDialog.Listener wifiListener = ((SettingsDialog) this.target).listener;
        if (wifiListener != null) {
            wifiListener.onWifiClick();
        }
        ((SettingsDialog) this.target).dismiss();
    }
}
