/*
 * Handles the server reply to a comment deletion. The progress dialog is always closed first. Only
 * when the reply's ok field is true is the comment removed from the thread's list and id map, and
 * its totalCount and count lowered by one. The repository count is then synced and the view
 * redrawn.
 */
package app.comments.listeners;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.collections.CommentsThreadAdapter;

import app.comments.model.Comment;

import io.reactivex.functions.Consumer;

public final class RemoveCommentCallback implements Consumer {
    public final BaseCommentsThreadView threadView;
    public final CommentsThreadAdapter.CommentHolder commentHolder;

    public RemoveCommentCallback(BaseCommentsThreadView threadView, CommentsThreadAdapter.CommentHolder holder) {
        this.threadView = threadView;
        this.commentHolder = holder;
    }

    @Override
    public final void accept(Object o) {

        BaseCommentsThreadView threadView = this.threadView;
        JsonElement jsonResponse = (JsonElement) o;
        threadView.dismissProgressDialog();
        // A null reply changes nothing beyond closing the dialog.
        if (jsonResponse != null &&
                jsonResponse.getAsJsonObject().get("ok").getAsBoolean()) {

            Comment comment = commentHolder.comment;
            threadView.commentsThread.comments.remove(comment);
            threadView.commentsThread.commentsById.remove(comment.id);
            threadView.commentsThread.totalCount--;
            // The header's count goes down with it.
            threadView.commentsThread.count--;
            // Mirrors the decremented total into the repository so both report the same count.
            threadView.commentsRepository.commentsCount = threadView.commentsThread.totalCount;
            // Runs last, so the view renders the shortened list with the reduced counts.
            threadView.onThreadLoaded();
        }
    }
}
