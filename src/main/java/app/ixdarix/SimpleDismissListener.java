/*
 * Shared click listener that only dismisses the dialog it is attached to.
 */
package app.ixdarix;

import android.content.DialogInterface;

public final class SimpleDismissListener implements DialogInterface.OnClickListener {
    public static final SimpleDismissListener INSTANCE = new SimpleDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
