/*
 * Shared dialog button listener that only dismisses the dialog; the button index is ignored, so
 * one INSTANCE serves any button.
 */
package account.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE;
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
    
    static {
        DismissListener accountDetailsFragment$samProvideOnlineService$1 = new DismissListener();
        INSTANCE = accountDetailsFragment$samProvideOnlineService$1;
    }
}
