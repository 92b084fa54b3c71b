/*
 * Wraps another uncaught-exception handler. On a crash it first resets the process default to that
 * handler, then logs the throwable with Timber, and then passes it to the thread's ThreadGroup.
 */
package app.di4;

import java.util.Objects;
import timber.log.Timber;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Resetting the default first matters because ThreadGroup.uncaughtException falls back to
        // the default handler. That call therefore reaches defaultHandler rather than looping back
        // into this class.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        Object[] args = new Object[0];
        Timber.e(throwable, "UncaughtException", args);
        try {
            ThreadGroup threadGroup = thread.getThreadGroup();
            Objects.requireNonNull(threadGroup);
            threadGroup.uncaughtException(thread, throwable);
        } catch (Exception exception) {
            Object[] args2 = new Object[0];
            Timber.e(exception, "UncaughtException", args2);
        }
    }

    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

}
