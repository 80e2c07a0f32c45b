/*
 * Posts a high-priority "not synchronized" notification once per registration of a local broadcast
 * receiver. register creates a single receiver and registers it with LocalBroadcastManager for the
 * "notificationReceiver" action. onReceive builds and posts the notification, then unregisters
 * that receiver, so later broadcasts do nothing until register runs again. The shared instance
 * field links register, unregister and onReceive. Both companion methods lock on the Companion, so
 * registering and unregistering never interleave.
 */
package cz.sysazo.okbase.terminal.worker;

import g.c0.g_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.activity.MainActivity;

import app.terminal.common.core.notification.NotificationHelper;
import app.terminal.common.core.notification.NotificationHelperLog;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import g.x.c.j;

import mu.KLogger;
import mu.KotlinLogging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

public final class NotificationReceiver extends BroadcastReceiver {
    /**
     * Holds the registered receiver, or null when none is registered. It is volatile so the
     * unlocked first check in register and unregister sees writes made under the lock.
     */
    public static volatile NotificationReceiver instance;
    public static final Companion Companion = new Companion(null);
    /**
     * Its name is derived from EmptyResult's class in the static block.
     */
    public static final KLogger logger;
    public static final IntentFilter intentFilter;

    static {
        EmptyResult func = EmptyResult.INSTANCE;
        j.f(func, "func");
        // Logger name is the class name cut before the first "Kt$" or "$"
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
        // Only broadcasts with this action sent through LocalBroadcastManager reach the receiver,
        // because register uses that manager.
        intentFilter = new IntentFilter("notificationReceiver");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug(IntentReceivedLog.INSTANCE);
        // A null context skips both posting and the self-unregister, so the receiver stays
        // registered.
        if (context != null) {
            NotificationHelper helper = NotificationHelper.INSTANCE;
            j.f(context, "context");
            NotificationHelper.logger.debug(NotificationHelperLog.INSTANCE);
            Context applicationContext = context.getApplicationContext();
            NotificationCompat.Builder builder;
            // Channels exist from API 26. The channel is created only when the lookup returns
            // null, so later broadcasts reuse it; importance 4 is high importance.
            if (Build.VERSION.SDK_INT >= 26) {
                j.b(applicationContext, "applicationContext");
                NotificationManager manager = ContextCompat.getSystemService(applicationContext, NotificationManager.class);
                if ((manager != null ? manager.getNotificationChannel("notification_channel_id") : null) == null) {
                    NotificationChannel notificationChannel = new NotificationChannel("notification_channel_id", "record_channel_name", 4);
                    notificationChannel.setDescription("record_channel_description");
                    if (manager != null) {
                        manager.createNotificationChannel(notificationChannel);
                    }
                }
                builder = new NotificationCompat.Builder(applicationContext, "notification_channel_id");
            } else {
                // Below API 26 the builder gets no channel id.
                builder = new NotificationCompat.Builder(applicationContext, (String) null);
            }
            Intent intent2 = new Intent(applicationContext, MainActivity.class);
            intent2.setAction("record_notification_action");
            PendingIntent pendingIntent = null;
            j.b(applicationContext, "applicationContext");
            // This intent, with action record_notification_action, backs the retry button. Tapping
            // the notification body instead opens MainActivity with no action.
            pendingIntent = NotificationHelper.createPendingIntent(applicationContext, intent2);
            builder.setContentIntent(NotificationHelper.createPendingIntent(applicationContext, new Intent(applicationContext, MainActivity.class)));
            builder.setSmallIcon(R.drawable.vc_okbase_notify_logo);
            Bitmap decodeResource = BitmapFactory.decodeResource(applicationContext.getResources(), R.mipmap.ic_launcher);
            // Before API 27 the large icon is scaled down to the maximum notification icon size
            builder.setLargeIcon(decodeResource);

            builder.setContentTitle(applicationContext.getString(R.string.notification_not_synchronized_title));
            builder.setContentText(applicationContext.getString(R.string.notification_not_synchronized_text));
            // With auto-cancel off, the notification stays after it is tapped.
            builder.setAutoCancel(false);
            builder.addAction(0, context.getString(R.string.notification_retry), pendingIntent);
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            j.b(builder, "notificationBuilder.setC\u2026cationCompat.DEFAULT_ALL)");
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // The fixed id 17 makes a repeat post replace the earlier notification instead of
            // adding a second one.
            NotificationManagerCompat.from(applicationContext).notify(17, builder.build());
            Companion companion = Companion;
            Context appContext = context.getApplicationContext();
            j.b(appContext, "it.applicationContext");
            // Unregistering after posting makes the receiver fire once per register call.
            companion.unregister(appContext);
        }
    }

    /**
     * Arms the "not synchronized" notification: the registered receiver posts it when the hourly
     * alarm's broadcast arrives.
     */
    public static void notifyError(Context context) {
        Companion.register(context);
    }

    /**
     * Static entry point that forwards to Companion.unregister.
     */
    public static void unregister(Context context) {
        Companion.unregister(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Uses double-checked locking. The outer check skips the lock once a receiver exists, and
         * the inner check stops two threads that both saw null from each registering a receiver.
         * Calls made while registered only log.
         */
        public final void register(Context context) {
            j.f(context, "context");
            NotificationReceiver.logger.debug(RegisterLog.registerCalled);
            if (NotificationReceiver.instance == null) {
                synchronized (this) {
                    if (NotificationReceiver.instance == null) {
                        NotificationReceiver.instance = new NotificationReceiver();
                        NotificationReceiver notificationReceiver = NotificationReceiver.instance;
                        if (notificationReceiver != null) {
                            // The assignment just above makes instance non-null here, so the else
                            // branch is not reached.
                            LocalBroadcastManager.getInstance(context).registerReceiver(notificationReceiver, NotificationReceiver.intentFilter);
                            NotificationReceiver.logger.debug(RegisterLog.registered);
                        } else {
                            j.j();
                            throw null;
                        }
                    }
                }
            }
        }

        /**
         * Unregisters and clears instance under the same lock as register. Calling it with nothing
         * registered only logs the call message.
         */
        public final void unregister(Context context) {
            j.f(context, "context");
            NotificationReceiver.logger.debug(UnregisterLog.unregisterCalled);
            if (NotificationReceiver.instance != null) {
                synchronized (this) {
                    if (NotificationReceiver.instance != null) {
                        NotificationReceiver notificationReceiver = NotificationReceiver.instance;
                        if (notificationReceiver != null) {
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationReceiver);
                            // Clearing instance lets a later register create and register a fresh
                            // receiver.
                            NotificationReceiver.instance = null;
                            NotificationReceiver.logger.debug(UnregisterLog.unregistered);
                        } else {
                            j.j();
                            throw null;
                        }
                    }
                }
            }
        }
    }
}
