package com.evsanor.pressreader.android.registration;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * A promotion attached to a subscription plan: its code and how many days it lasts.
 */
public class PromoCampaign {
    public String code;
    public int duration;

    public PromoCampaign(JsonObject json) {
        code = JsonUtils.findString(json, null, "code", "Code", "promoCode", "PromoCode");
        duration = JsonUtils.findInt(json, 0, "duration", "Duration", "durationDays", "DurationDays");
    }
}
