/*
 * One shared cancel listener that dismisses a dialog as soon as it is cancelled.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    public static final DismissOnCancelListener INSTANCE = new DismissOnCancelListener();

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Dismissing here removes the dialog whatever caused the cancel.
        dialogInterface.dismiss();
    }
}
