/*
 * Maps each send state passed to a onto the interruption screen's status area. Ordinals 0 to 3
 * show the status view and put a message into the send status text. Ordinal 4 instead hides that
 * text, reveals the map and asks the map fragment for its map. A null state or any other ordinal
 * leaves the screen unchanged. The cases depend on the enum's declaration order, so reordering its
 * constants changes which message appears.
 */
package app.activity;

import android.os.RemoteException;
import android.widget.FrameLayout;
import android.widget.TextView;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.activity.InterruptionActivity;
import app.interruption.InterruptionViewModel;

public final class SendStatusObserver<T> implements t.m.u_2<InterruptionViewModel.SendState> {
    public final InterruptionActivity activity;

    public SendStatusObserver(InterruptionActivity interruptionActivity) {
        this.activity = interruptionActivity;
    }

    @Override
    public void a(InterruptionViewModel.SendState sendState) {
        // Empty text that ordinal 0 uses to clear any earlier status message.
        String str = "";
        if (sendState != null) {
            // Every case returns, so none falls through, and the order in which the cases are
            // written does not matter.
            switch (sendState.ordinal()) {
                case 2:
                    InterruptionActivity interruptionActivity = this.activity;
                    int i = InterruptionActivity.NO_FLAGS;
                    // showStatusView runs before the text view lookup, so the status area appears
                    // even when the text view is missing.
                    interruptionActivity.showStatusView();
                    TextView textView = (TextView) interruptionActivity.findCachedView(R.id.sendStatus);
                    if (textView != null) {
                        textView.setText(interruptionActivity.getString(R.string.send_to_server_without_location));
                        return;
                    }
                    return;
                case 1:
                    InterruptionActivity interruptionActivity2 = this.activity;
                    int i2 = InterruptionActivity.NO_FLAGS;
                    interruptionActivity2.showStatusView();
                    TextView textView2 = (TextView) interruptionActivity2.findCachedView(R.id.sendStatus);
                    if (textView2 != null) {
                        textView2.setText(interruptionActivity2.getString(R.string.send_to_server_offline_with_location));
                        return;
                    }
                    return;
                case 3:
                    InterruptionActivity interruptionActivity3 = this.activity;
                    int i3 = InterruptionActivity.NO_FLAGS;
                    interruptionActivity3.showStatusView();
                    TextView textView3 = (TextView) interruptionActivity3.findCachedView(R.id.sendStatus);
                    if (textView3 != null) {
                        textView3.setText(interruptionActivity3.getString(R.string.send_to_server_offline_without_location));
                        return;
                    }
                    return;
                // The only case that skips showStatusView; visibility 8 is View.GONE and 0 is
                // View.VISIBLE, so the status text gives way to the map.
                case 4:
                    InterruptionActivity interruptionActivity5 = this.activity;
                    int i4 = InterruptionActivity.NO_FLAGS;
                    TextView statusView = (TextView) interruptionActivity5.findCachedView(R.id.sendStatus);
                    if (statusView != null) {
                        statusView.setVisibility(8);
                    }
                    FrameLayout mapLayout = (FrameLayout) interruptionActivity5.findCachedView(R.id.mapFragmentLayout);
                    if (mapLayout != null) {
                        mapLayout.setVisibility(0);
                    }
                    // Asynchronous map request with the activity as the map-ready callback
                    // Off the main thread this throws after the visibility changes above have
                    // already been applied.
                    interruptionActivity5.mapFragment.getMapAsync(interruptionActivity5);
                    return;
                // Keeps the status view shown but blanks its text.
                case 0:
                    InterruptionActivity interruptionActivity4 = this.activity;
                    int i5 = InterruptionActivity.NO_FLAGS;
                    interruptionActivity4.showStatusView();
                    TextView textView4 = (TextView) interruptionActivity4.findCachedView(R.id.sendStatus);
                    if (textView4 != null) {
                        textView4.setText(str);
                        return;
                    }
                    return;
            }
        }
    }
}
