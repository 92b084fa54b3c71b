package listeners;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.comments.model.Comment;
import io.reactivex.functions.Function;
import json.JsonUtils;

/**
 * Reads the answer of a comment post: the comment as the server stored it (the answer itself, or
 * its "Post" object).
 */
public final class PostResponseMapper implements Function<JsonElement, Comment> {
    public final Service service;
    public final int kind;

    public PostResponseMapper(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Comment apply(JsonElement answer) {
        if (answer == null || !answer.isJsonObject()) {
            return new Comment();
        }
        JsonObject json = answer.getAsJsonObject();
        JsonObject post = JsonUtils.findObject(json, "Post", "post", "Comment", "comment");
        return new Comment(post != null ? post : json);
    }
}
