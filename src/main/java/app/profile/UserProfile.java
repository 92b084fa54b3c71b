/*
 * Builds a user profile either from an id and a photo URL or from a JSON object. The JSON comes in
 * two key spellings: capitalized keys when "Nickname" is present, lower camel-case otherwise. Both
 * branches fill the same fields by the same rules. The profile id falls back from the id key to
 * the name key, and the current-user flag falls back from an explicit key to comparing account
 * numbers with the active service.
 */
package app.profile;

import app.ads2.ActiveServiceHolder;

import com.google.gson.JsonElement;

import json.JsonUtils;

public final class UserProfile {
    public boolean followedByCurrent;
    public boolean isCurrentUser;
    public boolean isPrivate;
    public String nickname;
    public String photoUrl;
    public String profileId;

    public UserProfile() {
    }

    /**
     * The first argument becomes both the profile id and the nickname.
     */
    public UserProfile(String str, String str2) {
        this.profileId = str;
        this.nickname = str;
        this.photoUrl = str2;
    }

    public UserProfile(JsonElement jsonElement) {
        // Only the presence of "Nickname" selects the capitalized branch; an object without it is
        // read entirely with lower-case keys. getAsJsonObject throws if the element is not a JSON
        // object.
        if (jsonElement.getAsJsonObject().has("Nickname")) {
            this.isPrivate = JsonUtils.getBoolean(jsonElement, "IsProfilePrivate");
            this.nickname = JsonUtils.getString(jsonElement, "Nickname");
            // ProfileId is preferred and ProfileName is the fallback; with neither key, profileId
            // stays null.
            if (jsonElement.getAsJsonObject().has("ProfileId")) {
                this.profileId = JsonUtils.getString(jsonElement, "ProfileId");
            } else if (jsonElement.getAsJsonObject().has("ProfileName")) {
                this.profileId = JsonUtils.getString(jsonElement, "ProfileName");
            }
            this.photoUrl = JsonUtils.getString(jsonElement, "PhotoUrl");
            // Location is read but its value is discarded.
            JsonUtils.getString(jsonElement, "Location");
            this.followedByCurrent = JsonUtils.getBoolean(jsonElement, "FollowedByCurrentUser");
            // An explicit IsCurrentUser key wins. Otherwise the flag is true only when an active
            // service exists and its account number equals AccountNumber, for example 42 equals
            // 42. With neither key, the flag stays false.
            if (jsonElement.getAsJsonObject().has("IsCurrentUser")) {
                this.isCurrentUser = JsonUtils.getBoolean(jsonElement, "IsCurrentUser");
            } else if (jsonElement.getAsJsonObject().has("AccountNumber") && ActiveServiceHolder.getActiveService() != null) {
                this.isCurrentUser = JsonUtils.getInt(jsonElement, "AccountNumber") == ActiveServiceHolder.getActiveService().accountNumber;
            }
        } else {
            // Same rules as the capitalized branch, using lower camel-case keys.
            this.isPrivate = JsonUtils.getBoolean(jsonElement, "isProfilePrivate");
            this.nickname = JsonUtils.getString(jsonElement, "nickname");
            if (jsonElement.getAsJsonObject().has("profileId")) {
                this.profileId = JsonUtils.getString(jsonElement, "profileId");
            } else if (jsonElement.getAsJsonObject().has("profileName")) {
                this.profileId = JsonUtils.getString(jsonElement, "profileName");
            }
            this.photoUrl = JsonUtils.getString(jsonElement, "photoUrl");
            JsonUtils.getString(jsonElement, "location");
            this.followedByCurrent = JsonUtils.getBoolean(jsonElement, "followedByCurrentUser");
            if (jsonElement.getAsJsonObject().has("isCurrentUser")) {
                this.isCurrentUser = JsonUtils.getBoolean(jsonElement, "isCurrentUser");
            } else if (jsonElement.getAsJsonObject().has("accountNumber") && ActiveServiceHolder.getActiveService() != null) {
                this.isCurrentUser = JsonUtils.getInt(jsonElement, "accountNumber") == ActiveServiceHolder.getActiveService().accountNumber;
            }
        }
    }
}
