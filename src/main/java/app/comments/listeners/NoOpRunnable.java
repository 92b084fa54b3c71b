/*
 * Rx Action with one shared instance whose run() does nothing, used where an action is required.
 */
package app.comments.listeners;

import io.reactivex.functions.Action;

final public class NoOpRunnable implements Action {

    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void run() {
        /* no-op */
    }
}
