/*
 * Builds a shared page set entry from one JSON object, trying each key spelling the lookups list
 * so capitalised and camel-case payloads fill the same public fields; the constructor alone fills
 * the page list.
 */
package app.feed.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;
import pages.PageItem;

/**
 * The data of a shared page set in the feed: who shared it, which newspaper and which pages.
 */
public final class FeedItemData {
    public String id;
    public String pageSetId;
    public String ownerName;
    public String avatarUrl;
    public String cid;
    public int startIndex;
    public final List<PageItem> pages = new ArrayList<>();

    /**
     * A relative avatar path is resolved against imagePrefixUrl.
     */
    public FeedItemData(JsonObject jo, String imagePrefixUrl) {
        id = JsonUtils.findString(jo, null, "Id", "id");
        pageSetId = JsonUtils.findString(jo, id, "PageSetId", "pageSetId");
        ownerName = JsonUtils.findString(jo, null, "OwnerName", "Owner.Name", "ownerName");
        String avatar = JsonUtils.findString(jo, null, "AvatarUrl", "Owner.PhotoUrl", "avatarUrl");
        // The startsWith test also passes https values through unchanged; a relative path such as
        // avatars/1.jpg is joined to the prefix with no separator added.
        if (avatar != null && imagePrefixUrl != null && !avatar.startsWith("http")) {
            avatar = imagePrefixUrl + avatar;
        }
        avatarUrl = avatar;
        cid = JsonUtils.findString(jo, null, "Cid", "cid", "CID");
        startIndex = JsonUtils.findInt(jo, 0, "StartIndex", "startIndex");
        JsonArray array = JsonUtils.getArray(jo, "Pages");
        // The lowercase pages array is read only when Pages is absent; with neither, the list
        // stays empty.
        if (array == null) {
            array = JsonUtils.getArray(jo, "pages");
        }
        if (array != null) {
            for (JsonElement element : array) {
                PageItem page = new PageItem(element);
                // cid is read before this loop, so a page naming no catalog takes the entry's,
                // which may itself be null.
                if (page.cid == null) {
                    page.cid = cid;
                }
                pages.add(page);
            }
        }
    }
}
