/*
 * The which argument is never read, so every button wired to the shared instance only closes its
 * dialog.
 */
package app.comments.listeners;

import android.content.DialogInterface;

// Shared listener that dismisses the dialog.
final public class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
