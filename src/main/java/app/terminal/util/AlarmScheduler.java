/*
 * Schedules and cancels one alarm, an hour ahead, whose broadcast goes to NotificationReceiver
 * with the action "notificationReceiver". scheduleAlarm and cancelAlarm both get their
 * PendingIntent from createAlarmIntent, so the alarm cancelled is the one that was set, and
 * scheduling again replaces the pending alarm instead of adding a second. A static logger records
 * each call; the static block names it from SchedulerLoggerName's class.
 */
package app.terminal.util;

import g.c0.g_2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cz.sysazo.okbase.terminal.worker.NotificationReceiver;

import g.x.c.j;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

import mu.KLogger;
import mu.KotlinLogging;

public final class AlarmScheduler {
    public static final AlarmScheduler instance = null;
    /**
     * Built once when the class loads and shared by every method.
     */
    public static final KLogger logger;

    static {
        SchedulerLoggerName func = SchedulerLoggerName.INSTANCE;
        j.f(func, "func");
        // logger name is the class name cut before "Kt$", or else before "$"
        String name = func.getClass().getName();
        String separator = "Kt$";
        if (!g_2.c(name, "Kt$", false, 2)) {
            separator = "$";
            if (g_2.c(name, "$", false, 2)) {
                name = g_2.I(name, separator, null, 2);
            }
        } else {
            name = g_2.I(name, separator, null, 2);
        }
        Logger slf4jLogger = LoggerFactory.getLogger(name);
        logger = KotlinLogging.INSTANCE.logger(slf4jLogger);
    }

    public static final void scheduleAlarm(Context context) {
        j.f(context, "context");
        logger.debug(StartAlarmLog.INSTANCE);
        // Obtained through the application context; when the service is missing or has another
        // type, nothing is scheduled.
        Object systemService = context.getApplicationContext().getSystemService("alarm");
        AlarmManager alarmManager = systemService instanceof AlarmManager ? (AlarmManager) systemService : null;
        if (alarmManager != null) {
            // RTC counts wall-clock time and does not wake the device, so the broadcast can arrive
            // later than 3,600,000 ms (one hour) from now if the device is asleep.
            alarmManager.set(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis() + 3600000, createAlarmIntent(context));
        }
    }

    /** Cancels the pending alarm (PostWorker, once every record is sent). */
    public static final void cancelAlarm(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        logger.debug(CancelAlarmLog.INSTANCE);
        Object systemService = context.getApplicationContext().getSystemService("alarm");
        AlarmManager alarmManager = systemService instanceof AlarmManager ? (AlarmManager) systemService : null;
        if (alarmManager != null) {
            alarmManager.cancel(createAlarmIntent(context));
        }
    }

    /**
     * Uses request code 0, flags 0 and the same intent on every call, so
     * PendingIntent.getBroadcast returns a matching PendingIntent each time; that match lets
     * cancelAlarm reach the alarm that scheduleAlarm set.
     */
    public static final PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), NotificationReceiver.class);
        intent.setAction("notificationReceiver");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0);
        j.b(pendingIntent, "PendingIntent.getBroadca\u2026ionContext, 0, intent, 0)");
        return pendingIntent;
    }
}
