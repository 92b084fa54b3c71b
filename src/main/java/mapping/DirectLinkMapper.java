package mapping;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

/**
 * Kind 0 reads the link from a direct-link answer ({"url": ...}); with a comment key the link
 * points at that comment.
 */
public final class DirectLinkMapper implements Function<JsonElement, String> {
    public final String commentKey;
    public final int kind;

    public DirectLinkMapper(String commentKey, int kind) {
        this.commentKey = commentKey;
        this.kind = kind;
    }

    @Override
    public String apply(JsonElement json) {
        String url = json.getAsJsonObject().get("url").getAsString();
        if (kind != 0 || TextUtils.isEmpty(commentKey)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("commentKey", commentKey).build().toString();
    }
}
