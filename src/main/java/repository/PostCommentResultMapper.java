/*
 * Maps the offline post's result to a Single of the comment for the comment form. A Comment result
 * is passed on; any other result is replaced by a new Comment. The posted text is filled in only
 * where the comment has none.
 */
package repository;

import java.util.List;

import app.comments.model.Comment;
import app.comments.model.CommentAttachment;
import app.comments.model.CommentsThread;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import kotlin.jvm.functions.Function1;

/**
 * Turns the comment made offline into the post result the comment form expects: the comment with
 * the text and attachments that were posted.
 */
public final class PostCommentResultMapper implements Function1<Object, SingleSource<?>> {
    public final CommentsRepository repository;
    public final boolean isEditing;
    public final Comment editedComment;
    public final String text;
    public final List<CommentAttachment> attachments;
    public final CommentsThread thread;

    public PostCommentResultMapper(CommentsRepository repository, boolean isEditing, Comment editedComment, String text,
                                   List<CommentAttachment> attachments, CommentsThread thread) {
        this.repository = repository;
        this.isEditing = isEditing;
        this.editedComment = editedComment;
        this.text = text;
        this.attachments = attachments;
        this.thread = thread;
    }

    @Override
    public SingleSource<?> invoke(Object result) {
        // For example, a Comment whose text is null comes out with the form's text, and a
        // non-Comment result gives a new Comment carrying that text.
        Comment comment = result instanceof Comment ? (Comment) result : new Comment();
        if (comment.text == null) {
            comment.text = text;
        }
        return Single.just(comment);
    }
}
