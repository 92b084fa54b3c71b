/*
 * Click listener with two shared instances: kind 0 for cancel and kind 1 for retry.
 */
package app.comments.listeners;

import android.content.DialogInterface;

// Shared dialog button listeners; each kind dismisses the dialog.
final public class DialogButtonListener implements DialogInterface.OnClickListener {

    public static final DialogButtonListener CANCEL_ACTION = new DialogButtonListener(0);
    public static final DialogButtonListener RETRY_ACTION = new DialogButtonListener(1);

    public final int kind;

    public DialogButtonListener(int n) {
        kind = n;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Both branches, and any other kind value, end in dismiss(), so the kind does not change
        // what a click does.
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
