/*
 * Builds crash events from a severity, type, timestamp, optional reason and optional exception,
 * and hands them to the shared static event logger. The constructor queues a ReporterTask on the
 * environment's executor. reportCrash waits on the shared initializedSignal before it reads
 * enabled and crashSink, so no report is built until that signal is opened. Any exception raised
 * while building or logging is caught and the report is dropped.
 */
package app.ads2;

import android.os.ConditionVariable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;
import java.util.Random;

public final class CrashReporter {
  public static final ConditionVariable initializedSignal = new ConditionVariable();
  public static volatile EventLogger crashSink = null;
  public static volatile Random random = null;
  public volatile Boolean enabled;
  public final AppEnvironment environment;

  public CrashReporter(AppEnvironment environment) {
    this.environment = environment;

    environment.executor.execute(
        new ReporterTask(this, 0));
  }

  public final void reportCrash(
      int severity, int type, long timestamp, String reason, Exception exception) {
    try {
      // Waits until initialization has decided whether reporting is enabled
      initializedSignal.block();

      // Because enabled is a Boolean, a null value throws on unboxing and the catch drops the
      // report; a null crashSink skips logging without throwing.
      if (this.enabled && crashSink != null) {
        MessageBuilder builder = CrashEvent.newBuilder();
        String packageName = environment.context.getPackageName();
        builder.copyOnWrite();
        CrashEvent.setPackageName((CrashEvent) builder.instance, packageName);
        builder.copyOnWrite();
        CrashEvent.setTimestamp((CrashEvent) builder.instance, timestamp);
        if (reason != null) {
          builder.copyOnWrite();
          CrashEvent.setReason((CrashEvent) builder.instance, reason);
        }
        if (exception != null) {
          StringWriter stackTrace = new StringWriter();
          exception.printStackTrace(new PrintWriter(stackTrace));
          String trace = stackTrace.toString();
          builder.copyOnWrite();
          CrashEvent.setStackTrace((CrashEvent) builder.instance, trace);
          String exceptionClass = exception.getClass().getName();
          builder.copyOnWrite();
          CrashEvent.setExceptionClass((CrashEvent) builder.instance, exceptionClass);
        }
        // The sink is read once into a local, so the null check and the new event both use that
        // one value even if crashSink is reassigned meanwhile.
        EventLogger sink = crashSink;
        byte[] payload = ((CrashEvent) builder.build()).toByteArray();
        Objects.requireNonNull(sink);
        LogEventBuilder event = new LogEventBuilder(sink, payload);
        event.severity = severity;
        // A type of -1 means no type, and the event keeps its default.
        if (type != -1) {
          event.type = type;
        }
        event.log();
      }
    } catch (Exception ignore) {
    }
  }
}
