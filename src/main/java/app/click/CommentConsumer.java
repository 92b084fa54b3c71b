/*
 * Rx consumer whose behaviour depends on mode. Mode 0 finishes the target BaseReaderActivity
 * unless it is already finishing and ignores the emitted item; BaseReaderActivity uses it for
 * FinishEvent. Any other mode treats the target as an AddCommentView and merges the emitted
 * CommentsThread into the view's own thread, between two messages sent to the view's handler.
 */
package app.click;

import android.app.Activity;
import android.text.TextUtils;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.comments.model.CommentsThread;

import io.reactivex.functions.Consumer;


public final class CommentConsumer implements Consumer {

    public final int mode;

    public final Object target;

    public CommentConsumer(Object target, int mode) {

        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {

        final Activity activity;

        // Mode fixes the types of both the target and the emitted value; a mismatch fails with
        // ClassCastException.
        switch (mode) {
            case 0:
                activity = (BaseReaderActivity) target;

                if (!activity.isFinishing()) {
                    activity.finish();
                }
                break;

            default:
                final AddCommentView addCommentView = (AddCommentView) target;
                final CommentsThread commentsThread = (CommentsThread) object;

                addCommentView.getMessageHandler().sendEmptyMessage(200005);
                final CommentsThread commentsThread2 = addCommentView.getCommentsThread();

                // id, authorName and text keep a value that is already non-empty and are filled
                // from the result only when empty; parentId and the remaining fields are always
                // overwritten from the result.
                commentsThread2.parentId = commentsThread.parentId;
                final String id = commentsThread2.id;
                if (TextUtils.isEmpty(id)) {
                    commentsThread2.id = commentsThread.id;
                }
                if (TextUtils.isEmpty(commentsThread2.authorName)) {
                    commentsThread2.authorName = commentsThread.authorName;
                }
                if (TextUtils.isEmpty(commentsThread2.text)) {
                    commentsThread2.text = commentsThread.text;
                }
                commentsThread2.date = commentsThread.date;
                commentsThread2.likeCount = commentsThread.likeCount;
                commentsThread2.replyCount = commentsThread.replyCount;
                commentsThread2.attachments = commentsThread.attachments;
                commentsThread2.edited = commentsThread.edited;
                commentsThread2.avatarUrl = commentsThread.avatarUrl;

                addCommentView.getMessageHandler().sendEmptyMessage(200001);
        }
    }
}
