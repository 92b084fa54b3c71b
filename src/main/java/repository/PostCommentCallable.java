/*
 * Builds a comment locally from the form's text and attachments, hands it to the repository as
 * pending, and returns it. When editing with a known comment, that same object is changed in place
 * instead of a new one being made.
 */
package repository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.comments.model.Comment;
import app.comments.model.CommentAttachment;
import app.comments.model.CommentsThread;

/**
 * Offline posting of a comment: the comment (or the edit of one) is made locally and kept by the
 * repository until it can be sent.
 */
public final class PostCommentCallable implements Callable<Comment> {
    public final CommentsRepository repository;
    public final boolean isEditing;
    public final Comment editedComment;
    public final String method;
    public final CommentsThread thread;
    public final String text;
    public final List<CommentAttachment> attachments;

    public PostCommentCallable(CommentsRepository repository, boolean isEditing, Comment editedComment, String method,
                               CommentsThread thread, String text, List<CommentAttachment> attachments) {
        this.repository = repository;
        this.isEditing = isEditing;
        this.editedComment = editedComment;
        this.method = method;
        this.thread = thread;
        this.text = text;
        this.attachments = attachments;
    }

    @Override
    public Comment call() {
        Comment comment = isEditing && editedComment != null ? editedComment : new Comment();
        comment.text = text;
        // The attachments are copied into a new list, so later changes to the caller's list do not
        // reach the comment.
        comment.attachments = new ArrayList<>(attachments);
        if (thread != null && comment.articleFullId == null) {
            comment.articleFullId = thread.articleId;
        }
        // addPending shows the comment in its thread and raises the counts, unless method is
        // EditComment.
        repository.addPending(thread, comment, method);
        return comment;
    }
}
