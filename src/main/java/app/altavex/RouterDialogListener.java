/*
 * Dialog button handler that opens a billing page with an empty page argument through the
 * fragment's main router, then cancels the dialog and finishes the fragment.
 */
package app.altavex;

import android.content.DialogInterface;

import app.di4.AppContainer;

public final class RouterDialogListener implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public RouterDialogListener(final GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        GiftedIssueCampaignFragment giftedIssueCampaignFragment = this.fragment;
        // The page opens first, then the same close sequence as CancelDialogListener runs: cancel
        // the dialog, then finish.
        AppContainer.current().getBillingClient().openPage(giftedIssueCampaignFragment.getMainRouter(), "");
        dialogInterface.cancel();
        giftedIssueCampaignFragment.finish();
    }

}
