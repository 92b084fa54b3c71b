/*
 * Dialog cancel listener that makes its HotspotManager run its pending action, whichever dialog
 * was cancelled.
 */
package app.hotspot;

import android.content.DialogInterface;

public final class MirovikCancelListener implements DialogInterface.OnCancelListener {
    public final HotspotManager owner;

    public MirovikCancelListener(HotspotManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.runPendingAction();
    }
}
