/*
 * Shared Action that does nothing, for calls that need an Action but no work.
 */
package app.click;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {

    public static final NoOpAction NO_OP_TASK = new NoOpAction();

    @Override
    public final void run() {
    }
}
