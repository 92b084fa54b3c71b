package app.collections3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

/**
 * A failed delete becomes the answer {"ok": false}, so the comment stays in the list.
 */
public final class DeleteCommentErrorMapper implements Function<Throwable, JsonElement> {
    public static final DeleteCommentErrorMapper INSTANCE = new DeleteCommentErrorMapper();

    private DeleteCommentErrorMapper() {
    }

    @Override
    public JsonElement apply(Throwable error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ok", false);
        return answer;
    }
}
