/*
 * A dialog button click handler whose every branch dismisses the dialog; the three shared
 * instances differ only in the type value they carry.
 */
package app.account2;

import android.content.DialogInterface;


public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public static final DialogButtonListener dismissAndDefault = new DialogButtonListener(2);
    public static final DialogButtonListener dismissAndReset = new DialogButtonListener(1);
    public static final DialogButtonListener dismissOnly = new DialogButtonListener(0);
    public final int type;


    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Whatever the type (0, 1 or any other value) and whatever button was pressed, the outcome
        // is the same: the dialog is dismissed and nothing else happens.
        int type = this.type;
        if (type != 0) {
            if (type != 1) {
                dialogInterface.dismiss();
                return;
            }
            dialogInterface.dismiss();
            return;
        }
        dialogInterface.dismiss();
    }

    public DialogButtonListener(int type) {
        this.type = type;
    }
}
