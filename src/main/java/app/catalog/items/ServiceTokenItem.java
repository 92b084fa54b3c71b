/*
 * Feed entry of type 8 that pairs a token with FeedItemData parsed from JSON using an image URL
 * prefix.
 */
package app.catalog.items;

import com.google.gson.JsonObject;

import java.util.Random;

import app.common.UrlBuilder;

import app.feed.model.FeedItemData;

public final class ServiceTokenItem implements Article {

    public String token;
    public FeedItemData details;

    public ServiceTokenItem(String token, JsonObject jo, String imagePrefixUrl) {
        new UrlBuilder();
        this.token = token;
        details = new FeedItemData(jo, imagePrefixUrl);
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getItemId() {
        // Uses the hash of details.id when one exists. Without an id, each call draws a new random
        // non-negative value, so the result can change between calls.
        return details.id != null ? details.id.hashCode() : new Random().nextInt(Integer.MAX_VALUE);
    }

}
