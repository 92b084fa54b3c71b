/*
 * The presenter's type is fixed by the mode given at construction, and each branch casts it to
 * match. A wrong pairing fails with ClassCastException on the first call.
 */
package app.account3;

import io.reactivex.functions.Consumer;
import app.progress.ProgressDialog2;

/**
 * Mode 0 forwards an authorization error, mode 1 shows a loaded comments thread, and any other
 * mode shows a progress dialog for a subscription.
 */
public final class ViewUpdateConsumer implements Consumer {

    public final Object presenter;
    public final int mode;

    public ViewUpdateConsumer(Object presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object param) {
        switch (mode) {
            case 0:
                app.account3.DeviceAuthorizer pres = (app.account3.DeviceAuthorizer) presenter;
                Throwable ex = (Throwable) param;
            {
                // Uses the same static handler as DownloadStateConsumer mode 0; TaskConsumer
                // passes this mode as the error side of its request.
                app.account3.DeviceAuthorizer.handleDeviceAuthorizationError(pres, ex);
                break;
            }
            case 1:
                com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView view = (com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView) presenter;
                app.comments.model.CommentsThread threadz = (app.comments.model.CommentsThread) param;
            {
                // The progress view is hidden and the new thread stored first. The adapter is then
                // built from that thread, the message handler, the service and the comment
                // settings and assigned to a field, and finally onRefreshRequested is called.
                view.progressView.setVisibility(android.view.View.GONE);
                view.commentsThread = threadz;
                view.adapter = new app.collections.CommentsThreadAdapter(threadz, view.messageHandler, view.service, view.accessChecker.settings.commentSettings);
                view.onRefreshRequested();
                break;
            }
            default:
                ProgressDialog2 dialog = (ProgressDialog2) presenter;
                io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) param;
            {
                // The dialog shows while the subscription runs; cancelling it disposes the
                // subscription.
                dialog.show(disposable);
                break;
            }
        }
    }
}
