package app.account5;

import android.content.DialogInterface;

/**
 * Shared handler that only closes the dialog, without triggering its cancel listener.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();
    /** The same instance, under the name the account list's dialog uses. */
    public static final DismissClickListener instance = INSTANCE;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
