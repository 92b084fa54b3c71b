/*
 * Handles a stream outcome by kind. Kind 0 applies a finished pending issue to an order: it points
 * the listening view at the issue's service when that differs, and completes the order when the
 * issue id matches. Kind 1 logs a comment error and posts two messages to the comment view, the
 * second carrying the error. Other kinds show a short network-error toast.
 */
package app.common;

import android.os.Message;
import android.widget.Toast;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.avatar.AvatarPhotoHandler;
import app.catalog2.ArticleHolder;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final Object target;

    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    @Override
    public final void accept(Object event) {
        switch (kind) {
            case 0:
                OrderHelper helper = (OrderHelper) target;
                OrderHelper.PendingIssue info;
                info = (OrderHelper.PendingIssue) event;

                // Holding the helper's monitor keeps the listener read and the finish step in one
                // block for anyone else locking the helper.
                synchronized (helper) {
                    OrderHelper.OrderMarker listener = helper.listener;

                    if (listener != null && !info.service.equals(helper.state.service)) {
                            ((ArticleHolder) listener).view.service = info.service;
                    }

                    // An event for another issue completes nothing; only a matching issue id
                    // reports success.
                    if (helper.state.issueKey.equals(info.issueId)) {
                        helper.finishCallback(true);
                    }
                }
                break;
            case 1:
                AddCommentView view = (AddCommentView) target;
                Throwable error = (Throwable) event;

                Timber.e(error);

                view.getMessageHandler().sendEmptyMessage(200005);
                Message message = new Message();
                message.what = 500001;
                message.obj = error;
                view.getMessageHandler().sendMessage(message);
                break;
            default:
                AvatarPhotoHandler handler = (AvatarPhotoHandler) target;

                Toast.makeText(handler.context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public ResultConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
