/*
 * One Consumer class serves three uses, chosen by the int given at construction. Case 0 ends a
 * presenter's wait for an issue download, case 1 logs an error and closes a comments thread's
 * progress dialog, and any other value passes the error to a ListFragment. The target must have
 * the type that the chosen case casts it to.
 */
package app.ixdarix;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import app.common.OrderHelper;
import app.events.ItemUpdatedEvent;
import logging.Logger;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import app.translate.ListFragment;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class DispatchingConsumer implements Consumer {
    public final int type;
    public final Object target;

    public DispatchingConsumer(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                NewspaperOpenPresenter presenter = (NewspaperOpenPresenter) this.target;
                ItemUpdatedEvent event = (ItemUpdatedEvent) obj;
                synchronized (presenter) {
                    // This runs under the presenter's lock. An event counts only when its item is
                    // ready and matches the pending issue by cid and issue date. Events that
                    // arrive before pendingIssue is set, or that belong to other issues, are
                    // ignored.
                    if (event.item.isReadyForDisplay() && presenter.pendingIssue != null && !TextUtils.isEmpty(presenter.pendingIssue.issueKey) && presenter.pendingIssue.issueDate != null && presenter.pendingIssue.issueDate.date != null && presenter.pendingIssue.issueKey.equals(event.item.getCid()) && event.item.getIssueDate().equals(presenter.pendingIssue.issueDate.date)) {
                        OrderHelper.DismissListener dismissListener = presenter.completionCallback;
                        if (dismissListener != null) {
                            // This always passes true, because ensureDownloaded only subscribes
                            // when openAfterLoad is true. The dialog is closed only when a
                            // callback is set.
                            dismissListener.onDismissed(true);
                            presenter.dismissProgress();

                        }
                        LambdaSubscriber subscription = presenter.subscription;
                        if (subscription != null) {
                            // Cancelling and clearing the field leaves DownloadCancelListener
                            // nothing to cancel.
                            SubscriptionHelper.cancel(subscription);
                            presenter.subscription = null;
                        }
                    }
                }
                return;
            case 1:
                BaseCommentsThreadView view = (BaseCommentsThreadView) this.target;
                Logger.error((Throwable) obj);
                view.dismissProgressDialog();
                return;
            default:
                ((ListFragment) this.target).onLoadError((Throwable) obj);
                return;
        }
    }
}
