/*
 * Shared stateless click handler that closes whichever dialog it is attached to, whatever button
 * was pressed.
 */
package app.account.registration;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
