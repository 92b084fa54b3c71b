package app.comments.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.collections.IssueListAdapter;

import io.reactivex.functions.Consumer;

public final class UpdateCommentCallback implements Consumer {
    public final BaseCommentsThreadView threadView;
    public final IssueListAdapter.CommentHolder commentHolder;

    public UpdateCommentCallback(BaseCommentsThreadView threadView, IssueListAdapter.CommentHolder holder) {
        this.threadView = threadView;
        this.commentHolder = holder;
    }

    @Override
    public final void accept(Object o) {
        BaseCommentsThreadView threadView = this.threadView;
        IssueListAdapter.CommentHolder holder = commentHolder;
        // Expects at least three counts; a shorter array throws after the dialog is dismissed.
        int[] result = (int[]) o;

        threadView.dismissProgressDialog();
        // Counts are applied in place to the holder's comment, then the view is told to redraw its
        // info.
        holder.comment.setCounts(result[0], result[1], result[2]);
        threadView.onCommentInfo(holder);
    }
}
