package app.library;

import io.reactivex.functions.Action;

/**
 * Ends a library catalog update: clears the shared flag so the next update may start.
 */
public final class ResetFlagRunnable implements Action {

    public static final ResetFlagRunnable INSTANCE = new ResetFlagRunnable();

    @Override
    public void run() {
        MyLibraryCatalog.isReloading = false;
    }
}
