/*
 * Maps a JSON element, which must be an object, to a CampaignInfo after passing it through
 * JsonUtils.normalize; a non-object input makes getAsJsonObject throw.
 */
package app.account4;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.campaign.CampaignInfo;
import json.JsonUtils;
import io.reactivex.functions.Function;

public final class CampaignMapper implements Function {

    public static final CampaignMapper INSTANCE = new CampaignMapper();

    @Override
    public final Object apply(Object o) {
        final JsonObject source = ((JsonElement) o).getAsJsonObject();
        JsonUtils.normalize(source);

        return new CampaignInfo(source);
    }
}
