package cz.sysazo.okbase.terminal.worker;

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
import android.os.Bundle;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.activity.MainActivity;

import app.terminal.common.core.notification.NotificationHelper;
import app.terminal.common.core.notification.NotificationHelperLog;

import g.c0.g_2;
import g.x.c.f_2;
import g.x.c.j;

import org.slf4j.Logger;
import org.slf4j.spi.LocationAwareLogger;

import t.h.b.i;
import t.h.b.m;

import v.b.b;

/**
 * Companion registers this receiver on demand. On a broadcast with a non-null context it posts the
 * "not synchronized" notification and then unregisters itself, so each registration yields at most
 * one notification.
 */
public final class NotificationReceiver extends BroadcastReceiver {
    public static NotificationReceiver instance;
    public static final Companion Companion = new Companion(null);
    public static final v.a logger;
    public static final IntentFilter intentFilter;

    static {
        // EmptyResult only supplies the class name that the logger is named after. Because "Kt$"
        // is checked first, a name such as "pkg.FileKt$x" becomes "pkg.File", not "pkg.FileKt".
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
        Logger slf4jLogger = u.a.a.a.a.q(name, "slicedName", name, "LoggerFactory.getLogger(name)");
        logger = slf4jLogger instanceof LocationAwareLogger
                ? new v.b.a((LocationAwareLogger) slf4jLogger)
                : new b(slf4jLogger);
        // Broadcasts must use exactly this action string to reach the receiver, because register()
        // subscribes with this filter.
        intentFilter = new IntentFilter("notificationReceiver");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.b(IntentReceivedLog.INSTANCE);
        // A null context skips everything, including the self-unregister, so the receiver stays
        // registered.
        if (context != null) {
            NotificationHelper helper = NotificationHelper.INSTANCE;
            j.f(context, "context");
            NotificationHelper.logger.b(NotificationHelperLog.INSTANCE);
            Context applicationContext = context.getApplicationContext();
            i builder = null;
            // Notification channels exist only from API 26. The channel is created once, and later
            // calls find it by id and reuse it. Importance 4 is
            // NotificationManager.IMPORTANCE_HIGH.
            if (Build.VERSION.SDK_INT >= 26) {
                j.b(applicationContext, "applicationContext");
                NotificationManager manager = t.h.c.a.b(applicationContext.getApplicationContext(), NotificationManager.class);
                if ((manager != null ? manager.getNotificationChannel("notification_channel_id") : null) == null) {
                    // The channel name and description are literal strings, not localized
                    // resources.
                    NotificationChannel notificationChannel = new NotificationChannel("notification_channel_id", "record_channel_name", 4);
                    notificationChannel.setDescription("record_channel_description");
                    if (manager != null) {
                        manager.createNotificationChannel(notificationChannel);
                    }
                }
                builder = new i(applicationContext, "notification_channel_id");
            } else {
                builder = new i(applicationContext, null);
            }
            Intent intent2 = new Intent(applicationContext, MainActivity.class);
            intent2.setAction("record_notification_action");
            PendingIntent pendingIntent = null;
            j.b(applicationContext, "applicationContext");
            // This intent carries the "record_notification_action" action and backs the retry
            // button. Tapping the notification body opens MainActivity without that action.
            pendingIntent = NotificationHelper.createPendingIntent(applicationContext, intent2);
            builder.f = NotificationHelper.createPendingIntent(applicationContext, new Intent(applicationContext, MainActivity.class));
            builder.o.icon = R.drawable.vc_okbase_notify_logo;
            Bitmap decodeResource = BitmapFactory.decodeResource(applicationContext.getResources(), R.mipmap.ic_launcher);
            // Before API 27 the large icon is scaled down to the maximum notification icon size
            if (decodeResource != null && Build.VERSION.SDK_INT < 27) {
                Resources resources = builder.a.getResources();
                int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if (decodeResource.getWidth() > dimensionPixelSize || decodeResource.getHeight() > dimensionPixelSize2) {
                    // Math.max(1, ...) prevents division by zero. For example, a 512x256 bitmap
                    // with a 256x256 limit gives min(0.5, 1.0) = 0.5, so the result is 256x128 and
                    // the aspect ratio is kept. Math.ceil keeps both sides at least one pixel.
                    double min = Math.min(((double) dimensionPixelSize) / ((double) Math.max(1, decodeResource.getWidth())), ((double) dimensionPixelSize2) / ((double) Math.max(1, decodeResource.getHeight())));
                    decodeResource = Bitmap.createScaledBitmap(decodeResource, (int) Math.ceil(((double) decodeResource.getWidth()) * min), (int) Math.ceil(((double) decodeResource.getHeight()) * min), true);
                }
            }
            builder.g = decodeResource;

            builder.d = i.b(applicationContext.getString(R.string.notification_not_synchronized_title));
            builder.e = i.b(applicationContext.getString(R.string.notification_not_synchronized_text));
            builder.c(false);
            builder.b.add(new t.h.b.g_2(0, context.getString(R.string.notification_retry), pendingIntent));
            // -1 is Notification.DEFAULT_ALL. Flag bit 1 is Notification.FLAG_SHOW_LIGHTS.
            builder.o.defaults = -1;
            Notification notification = builder.o;
            notification.flags = 1 | notification.flags;
            j.b(builder, "notificationBuilder.setC\u2026cationCompat.DEFAULT_ALL)");
            builder.h = 1;
            Notification builtNotification = builder.a();
            m managerCompat = new m(applicationContext);
            Bundle bundle = builtNotification.extras;
            // The fixed id 17 means each post replaces the previous notification rather than
            // stacking. On the side-channel path, the notification is sent through the side
            // channel and any system copy with id 17 is cancelled.
            if (bundle == null || !bundle.getBoolean("android.support.useSideChannel")) {
                managerCompat.b.notify(null, 17, builtNotification);
            } else {
                managerCompat.a(new m.a(managerCompat.a_4.getPackageName(), 17, null, builtNotification));

                managerCompat.b.cancel(null, 17);
            }
            // Unregistering after posting means later broadcasts are ignored until register() is
            // called again.
            Companion companion = Companion;
            Context appContext = context.getApplicationContext();
            j.b(appContext, "it.applicationContext");
            companion.unregister(appContext);
        }
    }

    public static final class Companion {
        public Companion(f_2 marker) {
        }

        public final void register(Context context) {
            j.f(context, "context");
            NotificationReceiver.logger.b(RegisterLog.registerCalled);
            // Repeated calls do nothing while an instance exists. The check is repeated inside the
            // lock so that two threads cannot both create and register a receiver.
            if (NotificationReceiver.instance == null) {
                synchronized (this) {
                    if (NotificationReceiver.instance == null) {
                        NotificationReceiver.instance = new NotificationReceiver();
                        t.o.a.a broadcastManager = t.o.a.a.a(context);
                        NotificationReceiver notificationReceiver = NotificationReceiver.instance;
                        if (notificationReceiver != null) {
                            broadcastManager.b(notificationReceiver, NotificationReceiver.intentFilter);
                            NotificationReceiver.logger.b(RegisterLog.registered);
                        } else {
                            j.j();
                            throw null;
                        }
                    }
                }
            }
        }

        public final void unregister(Context context) {
            j.f(context, "context");
            NotificationReceiver.logger.b(UnregisterLog.unregisterCalled);
            // This does nothing when no receiver is registered. Clearing instance lets a later
            // register() create a fresh receiver.
            if (NotificationReceiver.instance != null) {
                synchronized (this) {
                    if (NotificationReceiver.instance != null) {
                        t.o.a.a broadcastManager = t.o.a.a.a(context);
                        NotificationReceiver notificationReceiver = NotificationReceiver.instance;
                        if (notificationReceiver != null) {
                            broadcastManager.c(notificationReceiver);
                            NotificationReceiver.instance = null;
                            NotificationReceiver.logger.b(UnregisterLog.unregistered);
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
