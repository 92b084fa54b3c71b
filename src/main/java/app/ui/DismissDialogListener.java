/*
 * The button index is ignored, so positive, negative and neutral buttons all just close the
 * dialog.
 */
package app.ui;

import android.content.DialogInterface;

// Shared listener that dismisses the dialog.

final public class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
