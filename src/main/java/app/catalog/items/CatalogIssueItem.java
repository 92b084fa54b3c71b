/*
 * Builds a catalog entry of type CATALOG_ISSUE_CUT from a JSON object. It reads the id and token,
 * then requires data.adBlockType to equal 1 and data.issue to be non-empty. Issue names become
 * Publication objects through createIssue. The main issue always goes first in backIssues,
 * followed by each back issue that resolves. A bad main issue throws, while a failure among the
 * back issues is only logged.
 */
package app.catalog.items;

import android.text.TextUtils;

import app.ads2.ActiveServiceHolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;

import articles.Issue;

import java.util.ArrayList;

import json.JsonUtils;

import logging.Logger;

public final class CatalogIssueItem implements Article {

    public long itemId;
    public String token;
    public Publication issue;
    public ArrayList backIssues;

    public CatalogIssueItem(JsonObject jo) {
        backIssues = new ArrayList();

        // If "id" is absent, get returns null and this line throws.
        itemId = jo.get("id").getAsLong();
        token = JsonUtils.getString(jo, "token");

        JsonObject dataObject = JsonUtils.getObject(jo, "data");
        int adBlockType = JsonUtils.getInt(dataObject, "adBlockType", 0);
        if (adBlockType != 1) {
            throw new RuntimeException("Not supported adblock block");
        }

        String issueName = JsonUtils.getString(dataObject, "issue");
        if (TextUtils.isEmpty(issueName)) {
            throw new RuntimeException("Invalid adblock data");
        }
        issue = createIssue(new Issue(issueName, ""));

        // createIssue gives null when the issue has no date or no service is active, and that
        // counts as invalid data here.
        if (issue == null) {
            throw new RuntimeException("Invalid adblock data");
        }

        backIssues.add(issue);
        if (dataObject.has("backIssues")) {
            // Back issues are optional. A failing element ends the loop, but entries added before
            // it stay in the list.
            try {
                JsonArray jsoulBackIssues = dataObject.getAsJsonArray("backIssues");
                if (jsoulBackIssues != null && !jsoulBackIssues.isJsonNull()) {
                    for (int i = 0; i < jsoulBackIssues.size(); i++) {
                        String backIssueName = jsoulBackIssues.get(i).getAsString();
                        Publication backIssue = createIssue(new Issue(backIssueName, ""));
                        if (backIssue != null) {
                            backIssues.add(backIssue);
                        }
                    }
                }
            } catch (Throwable t) {
                Logger.log(t);
            }
        }
    }

    /**
     * Returns null when src.date is null or no service is active. Otherwise it fills catalogId
     * from src.year, serviceId from the active service and issueDate from src.date.
     */
    public static Publication createIssue(Issue src) {
        Publication result;
        if (src.date != null) {
            Service service = ActiveServiceHolder.getActiveService();
            if (service == null) {
                return null;
            }
            result = new Publication();
            result.catalogId = src.year;
            result.serviceId = service.id;
            result.issueDate = src.date;
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public int getType() {
        return CATALOG_ISSUE_CUT;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getItemId() {
        return itemId;
    }
}
