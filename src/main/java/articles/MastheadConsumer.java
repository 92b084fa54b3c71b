/*
 * Receives the API configuration and turns masthead image ids into PNG image URLs on the issue:
 * the color image becomes imageUrl and the white image becomes thumbUrl.
 */
package articles;

import io.reactivex.functions.Consumer;

import com.google.gson.JsonObject;

import config.ApiConfig;

import json.JsonUtils;

public final class MastheadConsumer implements Consumer {
    public final JsonObject masthead;
    public final Issue issue;

    public MastheadConsumer(JsonObject jsonObject, Issue issue) {
        this.masthead = jsonObject;
        this.issue = issue;
    }

    @Override
    public final void accept(Object obj) {
        JsonObject jsonObject = this.masthead;
        Issue issue = this.issue;
        ApiConfig apiConfig = (ApiConfig) obj;
        String colorImageId = JsonUtils.findString(jsonObject, null, "ColorImageId", "colorImageId");
        String whiteImageId = JsonUtils.findString(jsonObject, null, "WhiteImageId", "whiteImageId");
        // Each URL is set only when its id exists, so an absent id leaves any earlier value; for
        // base B and id X the result is BX?encoding=png.
        if (colorImageId != null) {
            issue.imageUrl = apiConfig.baseUrl + colorImageId + "?encoding=png";
        }
        if (whiteImageId != null) {
            issue.thumbUrl = apiConfig.baseUrl + whiteImageId + "?encoding=png";
        }
    }
}
