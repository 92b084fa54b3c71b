/*
 * Dialog button handler that calls cancel, not dismiss, so the dialog's cancel listener also runs.
 */
package app.dialogs.input;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
