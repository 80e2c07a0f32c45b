/*
 * Carries sync-state changes inside the app as local broadcasts with three possible actions. The
 * nested SyncBroadcaster sends them, and the static wrappers here forward to it. One static
 * receiver, registered through subscribe and unsubscribe, turns each action it gets into a call on
 * every SyncCallback in its listeners list. The receiver is registered only while that list is
 * non-empty. The class's static block builds the logger and the IntentFilter once, before any
 * method here can run, and every method reads them.
 */
package app.broadcast;

import g.c0.g_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.broadcast.WorkerHelper.SyncCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import g.x.c.j;
import kotlin.jvm.internal.Intrinsics;

import mu.KLogger;
import mu.KotlinLogging;

import unnamed.NfcListenerMessage;
import unnamed.NfcUnlistenMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

public final class SyncReceiver extends BroadcastReceiver {
  /**
   * The constructor ignores its argument, so passing null is fine; the object holds no state.
   */
  public static final SyncBroadcaster companion = new SyncBroadcaster(null);

  /**
   * The single receiver object that subscribe registers and unregisters; its listeners list is
   * shared by every subscriber.
   */
  public static final SyncReceiver instance = new SyncReceiver();
  public static final KLogger log;
  /**
   * Lists exactly the three actions onReceive handles, so the registered receiver gets no other
   * intents.
   */
  public static final IntentFilter syncFilter;
  /**
   * A callback subscribed twice is called twice per broadcast and needs two unsubscribes, since
   * ArrayList.remove drops only the first match. Adding or removing a callback from inside a
   * callback while onReceive iterates makes the iterator throw ConcurrentModificationException.
   */
  public final ArrayList<SyncCallback> listeners = new ArrayList<>();

  public static final class SyncBroadcaster {
    public SyncBroadcaster(DefaultConstructorMarker marker) {
    }

    // Dispatches the intent to the matching local receivers through LocalBroadcastManager
    public final void sendBroadcast(Context context, String str) {
      Intent intent = new Intent(str);
      // LocalBroadcastManager delivers asynchronously: this returns at once and the receivers run
      // later on the main thread, never outside this process.
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public final void notifySynchronizing(Context context) {
      j.f(context, "context");
      SyncReceiver.log.debug(SendSynchronizingLog.instance);
      // This action string must match the one added to syncFilter and the one tested in onReceive;
      // changing only one of them makes the event vanish silently.
      sendBroadcast(context, "cz.sysazo.okbase.terminal.synchronizingAction");
    }

    public final void notifyNotSynchronized(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      SyncReceiver.log.debug(SendNotSyncedLog.instance);
      // Same three-way match as above, for the not-synchronized action.
      sendBroadcast(context, "cz.sysazo.okbase.terminal.notSynchronizedAction");
    }

    public final void notifySynchronized(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      SyncReceiver.log.debug(SendSyncedLog.instance);
      // Same three-way match as above, for the synchronized action.
      sendBroadcast(context, "cz.sysazo.okbase.terminal.synchronizedAction");
    }
  }

  static {
    // Logger name is derived from the class name of the lambda, cut at "Kt$" or "$"
    j.f(ReceiverUnitSupplier.instance, "func");
    String name = ReceiverUnitSupplier.class.getName();
    // Only one of the two cuts is applied: the "Kt$" test runs first, and the "$" test is tried
    // only when it fails.
    if (g_2.c(name, "Kt$", false, 2)) {
      name = g_2.I(name, "Kt$", null, 2);
    } else if (g_2.c(name, "$", false, 2)) {
      name = g_2.I(name, "$", null, 2);
    }
    Logger logger = LoggerFactory.getLogger(name);
    j.b(logger, "LoggerFactory.getLogger(name)");
    log = KotlinLogging.INSTANCE.logger(logger);
    // Built once here and reused by every registerReceiver call in subscribe; it must list the
    // same three actions onReceive checks.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("cz.sysazo.okbase.terminal.synchronizingAction");
    intentFilter.addAction("cz.sysazo.okbase.terminal.synchronizedAction");
    intentFilter.addAction("cz.sysazo.okbase.terminal.notSynchronizedAction");
    syncFilter = intentFilter;
  }

  /**
   * These four static methods only forward to companion, so callers can notify without reaching
   * for the nested object.
   */
  public static void sendBroadcast(Context context, String str) {
    companion.sendBroadcast(context, str);
  }

  public static void notifySynchronizing(Context context) {
    companion.notifySynchronizing(context);
  }

  public static void notifyNotSynchronized(Context context) {
    companion.notifyNotSynchronized(context);
  }

  public static void notifySynchronized(Context context) {
    companion.notifySynchronized(context);
  }

  /**
   * Adds the callback; the first one registers the one receiver for syncFilter, so callbacks run
   * on the main thread.
   */
  public static void subscribe(Context context, SyncCallback callback) {
    Intrinsics.checkNotNullParameter(context, "context");
    log.debug(NfcListenerMessage.subscribeMessage);
    // Testing for emptiness before the add means only the first subscriber registers the receiver,
    // so there is a single registration however many callbacks join.
    if (instance.listeners.isEmpty()) {
      LocalBroadcastManager.getInstance(context).registerReceiver(instance, syncFilter);
      log.debug(NfcListenerMessage.registeredMessage);
    }
    instance.listeners.add(callback);
  }

  /** Undoes subscribe: removes the callback and, with no callback left, unregisters the receiver. */
  public static void unsubscribe(Context context, SyncCallback callback) {
    Intrinsics.checkNotNullParameter(context, "context");
    log.debug(NfcUnlistenMessage.unsubscribeMessage);
    // If remove returns false, because the callback was never added or is already gone, the
    // registration stays, so a stray unsubscribe cannot cut off other subscribers. Example: with A
    // and B subscribed, removing A leaves B registered; removing B then empties the list and
    // unregisters.
    if (instance.listeners.remove(callback) && instance.listeners.isEmpty()) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(instance);
      log.debug(NfcUnlistenMessage.unregisteredMessage);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String str;
    // A null intent or a null action falls through, and no callback is called.
    if (intent != null) {
      str = intent.getAction();
    } else {
      str = null;
    }
    if (str != null) {
      // Each branch first compares the action's hashCode with a constant and then confirms with
      // equals, so a different action whose hash collides is still ignored; any other action is
      // dropped silently.
      int hashCode = str.hashCode();
      if (hashCode != -2034502306) {
        if (hashCode != 1833698212) {
          if (hashCode == -1464384695 && str.equals("cz.sysazo.okbase.terminal.synchronizedAction")) {
            log.debug(SyncStateLabel.synchronizedLabel);
            // Callbacks run one after another in subscription order, on the thread that delivers
            // the broadcast.
            Iterator<SyncCallback> it = this.listeners.iterator();
            while (it.hasNext()) {
              it.next().onSynchronized();
            }
          }
        } else if (str.equals("cz.sysazo.okbase.terminal.synchronizingAction")) {
          log.debug(SyncStateLabel.synchronizingLabel);
          Iterator<SyncCallback> it2 = this.listeners.iterator();
          while (it2.hasNext()) {
            it2.next().onSynchronizing();
          }
        }
      } else if (str.equals("cz.sysazo.okbase.terminal.notSynchronizedAction")) {
        log.debug(SyncStateLabel.notSynchronizedLabel);
        Iterator<SyncCallback> it3 = this.listeners.iterator();
        while (it3.hasNext()) {
          it3.next().onNotSynchronized();
        }
      }
    }
  }
}
