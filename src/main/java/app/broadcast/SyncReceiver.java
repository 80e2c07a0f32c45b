package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import g.c0.g_2;
import g.x.c.j;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

/**
 * Relays the three sync actions to the registered callbacks; each receiver instance has its own
 * listener list.
 */
public final class SyncReceiver extends BroadcastReceiver {
  public static final SyncBroadcaster companion = new SyncBroadcaster((g.x.c.f_2) null);

  public static final SyncReceiver instance = new SyncReceiver();
  public static final v.a log;
  public static final IntentFilter syncFilter;
  /**
   * Listeners run in insertion order. Adding or removing a listener inside a callback makes the
   * iterator throw ConcurrentModificationException.
   */
  public final ArrayList<SyncCallback> listeners = new ArrayList<>();

  public static final class SyncBroadcaster {
    public SyncBroadcaster(g.x.c.f_2 marker) {
    }

    // Dispatches the intent to the matching local receivers (inlined local broadcast delivery)
    public final void sendBroadcast(Context context, String str) {
      t.o.a.a broadcastManager = t.o.a.a.a(context);
      Intent intent = new Intent(str);
      // Matching and queueing for one send happen entirely inside this lock.
      synchronized (broadcastManager.b) {
        String action = intent.getAction();
        String resolveTypeIfNeeded = intent.resolveTypeIfNeeded(broadcastManager.a.getContentResolver());
        Uri data = intent.getData();
        String scheme = intent.getScheme();
        Set<String> categories = intent.getCategories();
        // Flag bit 8 on the intent switches on the verbose resolution logging below.
        boolean debug = (intent.getFlags() & 8) != 0;
        if (debug) {
            Log.v("LocalBroadcastManager", "Resolving type " + resolveTypeIfNeeded + " scheme " + scheme + " of intent " + intent);
        }
        ArrayList arrayList = broadcastManager.c.get(intent.getAction());
        // If no receivers are registered for this action, nothing is queued and the call returns
        // without error.
        if (arrayList != null) {
          if (debug) {
              Log.v("LocalBroadcastManager", "Action list: " + arrayList);
          }
          ArrayList arrayList2 = null;
          for (int i = 0; i < arrayList.size(); i++) {
            t.o.a.a.c receiverRecord = (t.o.a.a.c) arrayList.get(i);
            if (debug) {
                Log.v("LocalBroadcastManager", "Matching against filter " + receiverRecord.a);
            }
            // A record already collected in this pass is skipped, so it is queued at most once per
            // send.
            if (receiverRecord.c) {
              if (debug) {
                  Log.v("LocalBroadcastManager", "  Filter's target already added");
              }
            } else {
              int match = receiverRecord.a.match(action, resolveTypeIfNeeded, scheme, data, categories, "LocalBroadcastManager");
              // A negative result means no match, and the debug branch names the reason for each
              // code.
              if (match >= 0) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" + Integer.toHexString(match));
                }
                if (arrayList2 == null) {
                  arrayList2 = new ArrayList();
                }
                arrayList2.add(receiverRecord);
                receiverRecord.c = true;
              } else if (debug) {
                  Log.v("LocalBroadcastManager", "  Filter did not match: " + (match != -4 ? match != -3 ? match != -2 ? match != -1 ? "unknown reason" : "type" : "data" : "action" : "category"));
              }
            }
          }
          if (arrayList2 != null) {
            // The collected flags are cleared before queueing, so the next send finds every record
            // unmarked.
            for (int i2 = 0; i2 < arrayList2.size(); i2++) {
              ((t.o.a.a.c) arrayList2.get(i2)).c = false;
            }
            broadcastManager.d.add(new t.o.a.a.b(intent, arrayList2));
            // Only one pending message 1 is kept, and later sends just add entries to d behind it.
            if (!broadcastManager.e.hasMessages(1)) {
              broadcastManager.e.sendEmptyMessage(1);
            }
          }
        }
      }
    }

    public final void notifySynchronizing(Context context) {
      j.f(context, "context");
      // The log line is written before sending, so it appears even when no receiver matches.
      SyncReceiver.log.b(SendSynchronizingLog.instance);
      sendBroadcast(context, "cz.sysazo.okbase.terminal.synchronizingAction");
    }
  }

  static {
    // Logger name is derived from the class name of the lambda, cut at "Kt$" or "$"
    j.f(ReceiverUnitSupplier.instance, "func");
    String name = ReceiverUnitSupplier.class.getName();
    // The "Kt$" test must come first, because any name containing it also contains "$".
    if (g_2.c(name, "Kt$", false, 2)) {
      name = g_2.I(name, "Kt$", null, 2);
    } else if (g_2.c(name, "$", false, 2)) {
      name = g_2.I(name, "$", null, 2);
    }
    Logger logger = LoggerFactory.getLogger(name);
    j.b(logger, "LoggerFactory.getLogger(name)");
    // The wrapper type depends on whether SLF4J returned a location-aware logger.
    log = logger instanceof LocationAwareLogger ? new v.b.a((LocationAwareLogger) logger) : new v.b.b(logger);
    IntentFilter intentFilter = new IntentFilter();
    // These three actions are exactly the ones onReceive handles.
    intentFilter.addAction("cz.sysazo.okbase.terminal.synchronizingAction");
    intentFilter.addAction("cz.sysazo.okbase.terminal.synchronizedAction");
    intentFilter.addAction("cz.sysazo.okbase.terminal.notSynchronizedAction");
    syncFilter = intentFilter;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String str;
    // A null intent, a null action or any other action is ignored.
    if (intent != null) {
      str = intent.getAction();
    } else {
      str = null;
    }
    if (str != null) {
      int hashCode = str.hashCode();
      // Each hash test is confirmed with equals, so a hash collision cannot fire the wrong
      // callbacks.
      if (hashCode != 701595584) {
        if (hashCode != 1134870150) {
          if (hashCode == 1422566439 && str.equals("cz.sysazo.okbase.terminal.synchronizedAction")) {
            log.b(SyncStateLabel.synchronizedLabel);
            Iterator<SyncCallback> it = this.listeners.iterator();
            while (it.hasNext()) {
              it.next().onSynchronized();
            }
          }
        } else if (str.equals("cz.sysazo.okbase.terminal.synchronizingAction")) {
          log.b(SyncStateLabel.synchronizingLabel);
          Iterator<SyncCallback> it2 = this.listeners.iterator();
          while (it2.hasNext()) {
            it2.next().onSynchronizing();
          }
        }
      } else if (str.equals("cz.sysazo.okbase.terminal.notSynchronizedAction")) {
        log.b(SyncStateLabel.notSynchronizedLabel);
        Iterator<SyncCallback> it3 = this.listeners.iterator();
        while (it3.hasNext()) {
          it3.next().onNotSynchronized();
        }
      }
    }
  }
}
