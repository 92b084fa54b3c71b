/*
 * Dialog button handler for the Contact us button of the unexpected-error dialog that
 * ErrorConsumer shows.
 */
package app.altavex;

import android.content.DialogInterface;

import app.di4.AppContainer;

public final class ContactDialogListener implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public ContactDialogListener(final GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        GiftedIssueCampaignFragment giftedIssueCampaignFragment = this.fragment;
        // The contact page opens through the fragment's main router first. Only then is the dialog
        // cancelled and the fragment finished.
        AppContainer.current().getBillingClient().openContactUs(giftedIssueCampaignFragment.getMainRouter(), null, false);
        dialogInterface.cancel();
        giftedIssueCampaignFragment.finish();
    }

}
