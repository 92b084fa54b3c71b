package app.account4;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import io.reactivex.Single;

/**
 * Page sets: a chosen set of pages of an issue that the user saves, shares or adds to
 * collections.
 */
public final class PageSetApi {

    private PageSetApi() {
    }

    public static Single<JsonElement> getPageSet(Service service, String pageSetId) {
        return new RestRequest(service, "v1/pagesets/" + Uri.encode(pageSetId)).get();
    }

    /** The shareable link of a page set ({"url": ...}). */
    public static Single<JsonElement> getDirectLink(String pageSetId, Service service) {
        return new RestRequest(service, String.format("v1/pagesets/%s/directlink/", Uri.encode(pageSetId))).get();
    }

    /** The collections each of the page sets is in. */
    public static Single<JsonElement> getCollectionsForPageSets(Service service, Set<String> pageSetIds) {
        RestRequest request = new RestRequest(service, "v1/pagesets/collections");
        request.addQueryParam("ids", TextUtils.join(",", pageSetIds));
        return request.get();
    }

    /** Makes a page set of the given pages of the issue; the answer names the new page set. */
    public static Single<JsonElement> postIssuePages(Service service, String issueKey, Set<Integer> pages) {
        JsonArray pageNumbers = new JsonArray();
        for (Integer page : pages) {
            pageNumbers.add(page);
        }
        JsonObject body = new JsonObject();
        body.addProperty("issue", issueKey);
        body.add("pages", pageNumbers);
        RestRequest request = new RestRequest(service, "v1/pagesets");
        request.setBodyJson(body);
        return request.post();
    }

    /** Sets the collections of the page set (see {@link CollectionsApi#buildCollectionsBody}). */
    public static Single<JsonElement> postPageSetCollections(String pageSetId, Service service, JsonObject body) {
        RestRequest request = new RestRequest(service, String.format("v1/pagesets/%s/collections/", Uri.encode(pageSetId)));
        request.setBodyJson(body);
        return request.post();
    }
}
