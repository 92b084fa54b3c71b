/*
 * Shared dialog button listener, reached through INSTANCE, that dismisses the dialog whichever
 * button index is passed.
 */
package app.ixnotor;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public static final DismissOnClickListener INSTANCE;

    static {
        DismissOnClickListener dismissOnClickListener;
        INSTANCE = dismissOnClickListener = new DismissOnClickListener();

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        n = IxnoTorFragment.INITIAL_FLAGS;
        dialogInterface.dismiss();
    }
}
