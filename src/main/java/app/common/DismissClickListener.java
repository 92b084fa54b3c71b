/*
 * Stateless click handler that dismisses the dialog for any button; the single shared INSTANCE
 * serves every caller.
 */
package app.common;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
