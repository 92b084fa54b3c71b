package listeners;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.comments.model.Comment;
import app.comments.model.CommentsThread;
import io.reactivex.functions.Function;
import json.JsonUtils;

/**
 * Reads the answer of a comment post: the comment as the server stored it (the answer itself, or
 * its "Post" object), in the thread's post fields that the comment form merges (CommentConsumer).
 */
public final class PostResponseMapper implements Function<JsonElement, CommentsThread> {
    public final Service service;
    public final int kind;

    public PostResponseMapper(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public CommentsThread apply(JsonElement answer) {
        CommentsThread posted = new CommentsThread();
        posted.service = service;
        if (answer == null || !answer.isJsonObject()) {
            return posted;
        }
        JsonObject json = answer.getAsJsonObject();
        JsonObject post = JsonUtils.findObject(json, "Post", "post", "Comment", "comment");
        Comment comment = new Comment(post != null ? post : json);
        posted.id = comment.id;
        posted.articleId = comment.articleFullId;
        posted.text = comment.text;
        posted.authorName = comment.profile != null ? comment.profile.nickname : null;
        posted.attachments = comment.attachments;
        return posted;
    }
}
