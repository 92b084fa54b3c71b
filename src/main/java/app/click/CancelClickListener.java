/*
 * Stateless dialog button listener that cancels the clicked dialog, so that dialog's cancel
 * listener runs.
 */
package app.click;

import android.content.DialogInterface;


public final class CancelClickListener implements DialogInterface.OnClickListener {

    /**
     * One shared instance is enough because the class holds no state.
     */
    public static final CancelClickListener CANCEL_CLICK_LISTENER = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
