/*
 * Dialog button handler that closes the dialog and then finishes the campaign fragment.
 * ErrorConsumer attaches it as the Close button of the unexpected-error dialog.
 */
package app.altavex;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public CancelDialogListener(final GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        GiftedIssueCampaignFragment giftedIssueCampaignFragment = this.fragment;
        // The dialog is cancelled before the fragment finishes.
        dialogInterface.cancel();
        giftedIssueCampaignFragment.finish();
    }

}
