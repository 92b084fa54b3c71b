/*
 * Disposable that holds a Runnable in an AtomicReference. Disposing runs the Runnable at most once
 * and leaves null behind, and null is what isDisposed() reports as disposed.
 */
package app.rx2;

import java.util.concurrent.atomic.AtomicReference;

public final class RunnableDisposable extends AtomicReference<Runnable> implements Disposable {

    public RunnableDisposable(Runnable runnable) {
        super(runnable);
    }

    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet makes sure only one of several racing callers receives the Runnable and
            // runs it. The earlier get() skips the atomic write when it is already null.
            Object andSet = getAndSet(null);
            if (andSet != null) {
                ((Runnable) andSet).run();
            }
        }
    }

    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final String toString() {
        return new StringBuilder("RunnableDisposable(disposed=").append(isDisposed()).append(", ").append(get()).append(")").toString();
    }
}
