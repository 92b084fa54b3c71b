package com.evsanor.pressreader.android.registration;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * A subscription plan the service offers: its id, title and display price, whether the user has
 * it active, whether it is a premium plan, and the promotion it comes with, if any.
 */
public class Subscription {
    public String id;
    public String title;
    public String price;
    public boolean active;
    public boolean isPremium;
    public PromoCampaign promoCampaign;

    public Subscription(JsonObject json) {
        id = JsonUtils.findString(json, null, "id", "Id", "productId", "ProductId");
        title = JsonUtils.findString(json, "", "title", "Title", "name", "Name");
        price = JsonUtils.findString(json, "", "price", "Price", "displayPrice", "DisplayPrice");
        active = JsonUtils.getBoolean(json, "active") || JsonUtils.getBoolean(json, "Active")
                || JsonUtils.getBoolean(json, "isActive") || JsonUtils.getBoolean(json, "IsActive");
        isPremium = JsonUtils.getBoolean(json, "isPremium") || JsonUtils.getBoolean(json, "IsPremium")
                || JsonUtils.getBoolean(json, "premium");
        JsonObject promo = JsonUtils.findObject(json, "promoCampaign", "PromoCampaign");
        if (promo != null) {
            promoCampaign = new PromoCampaign(promo);
        }
    }
}
