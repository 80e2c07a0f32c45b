/*
 * A Kotlin Lambda of arity 0 that returns a constant log line, so Java code can pass INSTANCE
 * wherever Kotlin expects a () -> String message.
 */
package app.terminal.common.core.notification;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Logged when the "not synchronized" notification is built; share the single instance.
 */
public final class NotificationHelperLog extends Lambda<String> implements Function0<String> {

  public static final NotificationHelperLog INSTANCE = new NotificationHelperLog();

  public NotificationHelperLog() {
    super(0);
  }

  @Override
  public String invoke() {
    return "create notification";
  }
}
