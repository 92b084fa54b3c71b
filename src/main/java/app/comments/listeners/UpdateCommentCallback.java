/*
 * Applies refreshed counts to one comment: it closes the progress dialog, passes the array's first
 * three ints to the comment's setCounts, and hands the holder to the thread view.
 */
package app.comments.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.collections.CommentsThreadAdapter;

import io.reactivex.functions.Consumer;

public final class UpdateCommentCallback implements Consumer {
    public final BaseCommentsThreadView threadView;
    public final CommentsThreadAdapter.CommentHolder commentHolder;

    public UpdateCommentCallback(BaseCommentsThreadView threadView, CommentsThreadAdapter.CommentHolder holder) {
        this.threadView = threadView;
        this.commentHolder = holder;
    }

    @Override
    public final void accept(Object o) {
        BaseCommentsThreadView threadView = this.threadView;
        CommentsThreadAdapter.CommentHolder holder = commentHolder;
        int[] result = (int[]) o;

        threadView.dismissProgressDialog();
        // The array must hold at least three ints; a shorter one throws before onCommentInfo runs.
        holder.comment.setCounts(result[0], result[1], result[2]);
        threadView.onCommentInfo(holder);
    }
}
