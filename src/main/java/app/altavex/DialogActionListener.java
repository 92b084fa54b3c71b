/*
 * Dialog click handler whose behaviour is chosen by kind. Kind 0 cancels the dialog and finishes a
 * GiftedIssueCampaignFragment, and any other kind runs the pending action of a HotspotManager.
 */
package app.altavex;

import android.content.DialogInterface;

import app.base.BaseFragment;

import app.hotspot.HotspotManager;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * Must match kind: a GiftedIssueCampaignFragment for 0 and a HotspotManager otherwise.
     */
    public final Object target;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        switch (this.kind) {
            case 0: {
                BaseFragment fragment = (GiftedIssueCampaignFragment) this.target;
                dialogInterface.cancel();
                fragment.finish();
                break;
            }
            // The dialog is not cancelled on this path; only the manager's pending action runs.
            default:
                ((HotspotManager) this.target).runPendingAction();
        }
    }

    public DialogActionListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
}
