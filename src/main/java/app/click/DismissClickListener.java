/*
 * Dialog button listener that dismisses the dialog in both of its shared instances. clearDismiss,
 * mode 0, is the cancel button of the postpone-sleep dialog; every other mode value only dismisses
 * as well.
 */
package app.click;

import android.content.DialogInterface;


public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener clearDismiss;

    public static final DismissClickListener dismissOnly;

    public final int mode;

    static {

        clearDismiss = new DismissClickListener(0);
        dismissOnly = new DismissClickListener(1);
    }

    public DismissClickListener(int mode) {

        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        switch (mode) {
            case 0:
                final Class activityClass = BaseReaderActivity.activityClass;
                dialogInterface.dismiss();
                return;

            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
