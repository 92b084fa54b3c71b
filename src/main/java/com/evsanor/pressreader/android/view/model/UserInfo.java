package com.evsanor.pressreader.android.view.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * The signed-in user's account details: name, e-mail and notification choices, as the account
 * profile, the notification settings and the social profile report them.
 */
public class UserInfo {

    public String firstName;
    public String lastName;
    public String email;
    public String userName;
    public String password;
    public String photoUrl;
    /**
     * Whether the user gets news and offers by e-mail.
     */
    public boolean emailNotifications;
    /**
     * Whether the user gets notifications about their publications.
     */
    public boolean pushNotifications;
    /**
     * The e-mails the user asked for: offers (promo) and the news digest.
     */
    public boolean promo;
    public boolean newsDigest;
    /**
     * Whether the user's subscription renews by itself (a paying, unlimited account).
     */
    public boolean isRenewing;

    /**
     * The id of the reader's social profile, which owns the reader's collections.
     */
    public String socialProfileId;

    public UserInfo() {
    }

    public UserInfo(UserInfo other) {
        this(other.firstName, other.lastName, other.email, other.userName, other.emailNotifications, other.pushNotifications);
        this.password = other.password;
        this.photoUrl = other.photoUrl;
        this.promo = other.promo;
        this.newsDigest = other.newsDigest;
        this.isRenewing = other.isRenewing;
        this.socialProfileId = other.socialProfileId;
        this.profile = other.profile;
    }

    public UserInfo(String firstName, String lastName, String email, String userName,
                    boolean emailNotifications, boolean pushNotifications) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.userName = userName;
        this.emailNotifications = emailNotifications;
        this.pushNotifications = pushNotifications;
    }

    /**
     * Reads the three answers of the account; each may be null. Keys are accepted capitalised or
     * camel-case.
     */
    /** The account profile answer the info was read from; null when it was not loaded. */
    public JsonObject profile;

    public UserInfo(JsonObject profile, JsonObject notificationSettings, JsonObject socialProfile) {
        this.profile = profile;
        if (profile != null) {
            firstName = JsonUtils.findString(profile, null, "FirstName", "firstName");
            lastName = JsonUtils.findString(profile, null, "LastName", "lastName");
            email = JsonUtils.findString(profile, null, "Email", "email", "EmailAddress", "emailAddress");
            userName = JsonUtils.findString(profile, null, "UserName", "userName");
            isRenewing = readFlag(profile, "IsRenewing", "isRenewing");
        }
        if (notificationSettings != null) {
            emailNotifications = readFlag(notificationSettings, "EmailNotifications", "emailNotifications");
            pushNotifications = readFlag(notificationSettings, "PushNotifications", "pushNotifications");
            promo = readFlag(notificationSettings, "Promo", "promo");
            newsDigest = readFlag(notificationSettings, "NewsDigest", "newsDigest");
        }
        if (socialProfile != null) {
            String nickname = JsonUtils.findString(socialProfile, null, "Nickname", "nickname");
            if (userName == null) {
                userName = nickname;
            }
            photoUrl = JsonUtils.findString(socialProfile, null, "PhotoUrl", "photoUrl");
            socialProfileId = JsonUtils.findString(socialProfile, null, "Id", "id", "ProfileId", "profileId");
        }
    }

    private static boolean readFlag(JsonElement json, String key, String camelKey) {
        return json.getAsJsonObject().has(key) ? JsonUtils.getBoolean(json, key) : JsonUtils.getBoolean(json, camelKey);
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The details in the form they are stored and sent; empty fields are left out.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        put(json, "FirstName", firstName);
        put(json, "LastName", lastName);
        put(json, "Email", email);
        put(json, "UserName", userName);
        put(json, "PhotoUrl", photoUrl);
        json.addProperty("EmailNotifications", emailNotifications);
        json.addProperty("PushNotifications", pushNotifications);
        return json;
    }

    private static void put(JsonObject json, String key, String value) {
        if (value != null && !value.isEmpty()) {
            json.addProperty(key, value);
        }
    }
}
