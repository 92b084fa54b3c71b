/*
 * Click listener that dismisses the dialog it belongs to; the static instances let dialogs share
 * one listener instead of each allocating its own.
 */
package app.ixdarix;

import android.content.DialogInterface;

public final class DialogDismisser implements DialogInterface.OnClickListener {
    public static final DialogDismisser dismissInstance = new DialogDismisser(0);
    public static final DialogDismisser dismissInstanceAlt = new DialogDismisser(1);
    /** The shared instance, under the name the account list's dialog uses. */
    public static final DialogDismisser instance = dismissInstance;
    /**
     * Set at construction. Any value other than 0 takes the default branch, which also dismisses.
     */
    public final int kind;

    public DialogDismisser(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
