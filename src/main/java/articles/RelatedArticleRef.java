package articles;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import json.JsonUtils;

/**
 * A related article named by an article: its id, and the feed section it is shown under once the
 * related article has been loaded.
 */
public final class RelatedArticleRef {
    public final String id;
    public HomeFeedSection section;

    public RelatedArticleRef(JsonObject json) {
        id = JsonUtils.findString(json, null, "Id", "id", "ArticleId");
        JsonObject sectionJson = JsonUtils.findObject(json, "Section", "section");
        section = sectionJson != null ? new HomeFeedSection(sectionJson) : null;
    }
}
