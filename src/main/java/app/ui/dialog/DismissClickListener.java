/*
 * Shared, stateless dialog button listener that dismisses the dialog whichever button was pressed,
 * ignoring the which index.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
