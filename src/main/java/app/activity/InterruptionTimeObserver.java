/*
 * Shows the time of each Date passed to a in the interruption time view, as hour of day and
 * zero-padded minute in the device's default time zone.
 */
package app.activity;

import android.widget.TextView;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.activity.InterruptionActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public final class InterruptionTimeObserver<T> implements t.m.u_2<Date> {
    public final InterruptionActivity activity;

    public InterruptionTimeObserver(InterruptionActivity interruptionActivity) {
        this.activity = interruptionActivity;
    }

    @Override
    public void a(Date date) {
        TextView textView = (TextView) this.activity.findCachedView(R.id.interruptionTime);
        if (textView != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Fields 12 and 11 are Calendar.MINUTE and Calendar.HOUR_OF_DAY, so the hour runs from
            // 0 to 23.
            int minute = calendar.get(12);
            int hour = calendar.get(11);
            String format = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minute)}, 1));
            // Only the minute is padded: 9:05 shows as "9:05", 14:30 as "14:30".
            textView.setText(hour + ":" + format);
        }
    }
}
