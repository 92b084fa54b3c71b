/*
 * Cancels the presenter's wait for item-update events when its progress dialog is cancelled. The
 * field stays set, and onLoaded is not called here.
 */
package app.ixdarix;

import android.content.DialogInterface;

import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    public final NewspaperOpenPresenter presenter;

    public DownloadCancelListener(NewspaperOpenPresenter newspaperOpenPresenter) {
        this.presenter = newspaperOpenPresenter;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        LambdaSubscriber subscription = this.presenter.subscription;
        if (subscription != null) {
            SubscriptionHelper.cancel(subscription);
        }
    }
}
