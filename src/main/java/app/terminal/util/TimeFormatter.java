/*
 * Date helpers for display: the seconds field of a time, the hours and minutes elapsed since a
 * time, and a label with the day and the time.
 */
package app.terminal.util;

import android.content.Context;
import android.text.format.DateUtils;

import cz.sysazo.okbase.terminal.R;

import g.x.c.j;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;

public final class TimeFormatter {
    public static final int getSecondOfMinute(Date time) {
        j.f(time, "time");
        Calendar calendar = Calendar.getInstance();
        j.b(calendar, "calendar");
        calendar.setTime(time);
        // Field 13 is Calendar.SECOND, read in the device's default time zone, which gives 0 to
        // 59.
        return calendar.get(13);
    }

    public static final String formatElapsedTime(Context context, Date time) {
        j.f(context, "context");
        j.f(time, "time");
        long diffInMillis = new Date().getTime() - time.getTime();
        // Hours are not wrapped at 24, while minutes are taken modulo 60; for example, 26 h 5 min
        // elapsed gives 26 and 5, and a time in the future gives negative values.
        long hours = diffInMillis / 3600000;
        long minutes = (diffInMillis / 60000) % 60;
        String string = context.getString(R.string.hour_minute_time, Long.valueOf(hours), Long.valueOf(minutes));
        j.b(string, "context.getString(R.stri\u2026ute_time, hours, minutes)");
        return string;
    }

    /**
     * Day and time of `time` in the device's locale, e.g. "Mar 5, 9:05" (the year is left out).
     */
    public static final String formatDayTime(Context context, Date time) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(time, "time");
        return DateUtils.formatDateTime(context, time.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }
}
