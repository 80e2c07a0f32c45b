/*
 * Shows Wi-Fi details from each Wifi passed to a: a non-null value fills and reveals the Wi-Fi
 * text with the SSID and a home or company label, and a null value hides that text.
 */
package app.activity;

import android.widget.TextView;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.activity.InterruptionActivity;
import cz.sysazo.okbase.terminal.data.entity.Wifi;

public final class WifiInfoObserver<T> implements t.m.u_2<Wifi> {
    public final InterruptionActivity activity;

    public WifiInfoObserver(InterruptionActivity interruptionActivity) {
        this.activity = interruptionActivity;
    }

    @Override
    public void a(Wifi wifi) {
        if (wifi != null) {
            int labelId;
            String homeLabel;
            Boolean home = wifi.getHome();
            // A null home flag gives an empty label, so the formatted text gets an empty second
            // argument.
            if (home != null) {
                InterruptionActivity interruptionActivity;
                if (home.booleanValue()) {
                    interruptionActivity = this.activity;
                    labelId = R.string.wifi_home;
                } else {
                    interruptionActivity = this.activity;
                    labelId = R.string.wifi_company;
                }
                homeLabel = interruptionActivity.getString(labelId);
            } else {
                homeLabel = "";
            }
            ((TextView) this.activity.findCachedView(R.id.wifiTextView))
                    .setText(this.activity.getString(R.string.wifi_interruption, wifi.getSsid(), homeLabel));
            // Visibility 0 is View.VISIBLE and 8 below is View.GONE; none of the lookups is
            // null-checked, so the Wi-Fi text view must exist in the layout.
            TextView textView = (TextView) this.activity.findCachedView(R.id.wifiTextView);
            textView.setVisibility(0);
            return;
        }
        TextView textView2 = (TextView) this.activity.findCachedView(R.id.wifiTextView);
        textView2.setVisibility(8);
    }
}
