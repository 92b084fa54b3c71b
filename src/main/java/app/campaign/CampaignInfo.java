package app.campaign;

import android.graphics.Color;
import android.text.TextUtils;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import json.JsonUtils;
import timber.log.Timber;

/**
 * A gift campaign: the gifted issue, the owner who offers it, the offer texts, the theme colours
 * and the current user's state. Read from the campaign JSON after JsonUtils.normalize, so absent
 * and null values read alike.
 */
public class CampaignInfo {

    /**
     * The status of a campaign whose gifts can still be claimed.
     */
    public static final int STATUS_ACTIVE = 40;

    public String campaignId;
    public int status;

    /**
     * The gift: its key (used for the direct link), its content type (1 = an issue), the gifted
     * issue and the size of its first page.
     */
    public String giftId;
    public int contentType;
    public NewspaperInfo newspaper;
    public int imageWidth;
    public int imageHeight;

    /**
     * The video the user watches before claiming; its id names the player factory.
     */
    public VideoAd key;

    public String userName;
    public String userAvatar;

    public String title;
    public String description;
    public String imageUrl;
    public String backgroundImageUrl;

    public String backgroundColor;
    public String buttonColor;
    public int textColor = Color.WHITE;

    public boolean claimed;
    public boolean used;
    public boolean canShare;
    public int copiesLeft;

    /**
     * What the claim of the gift is sent with: the gift's claim key as the request token.
     */
    public ClaimConfig apiConfig;

    public CampaignInfo(JsonObject json) {
        campaignId = JsonUtils.getString(json, "campaignId");
        status = JsonUtils.getInt(json, "status", 0);

        giftId = JsonUtils.findString(json, null, "giftItem.key", "giftItem.claimKey");
        apiConfig = new ClaimConfig(JsonUtils.findString(json, giftId, "giftItem.claimKey"));
        contentType = JsonUtils.getInt(json, "giftItem.giftType", 0);
        String cid = JsonUtils.getString(json, "giftItem.cid");
        Date issueDate = parseDate(JsonUtils.getString(json, "giftItem.issueDate"));
        if (cid != null && issueDate != null) {
            newspaper = NewspaperInfo.fromCidAndDate(cid, issueDate);
        }
        imageWidth = JsonUtils.getInt(json, "giftItem.firstPage.width", 0);
        imageHeight = JsonUtils.getInt(json, "giftItem.firstPage.height", 0);

        JsonObject video = JsonUtils.getObject(json, "videoAd");
        if (video != null) {
            key = new VideoAd(JsonUtils.getString(video, "provider"),
                    JsonUtils.getString(video, "parameters.videoId"),
                    JsonUtils.getInt(video, "minWatchingTime", 0));
        }

        userName = JsonUtils.findString(json, null, "owner.nickname", "owner.profileId");
        userAvatar = JsonUtils.getString(json, "owner.photoUrl");

        title = JsonUtils.getString(json, "offer.text");
        description = JsonUtils.getString(json, "offer.motto");
        imageUrl = JsonUtils.getString(json, "offer.logoImageId");
        backgroundImageUrl = JsonUtils.getString(json, "theme.cover.fileId");

        backgroundColor = JsonUtils.getString(json, "theme.colors.background");
        buttonColor = JsonUtils.getString(json, "theme.colors.buttons");
        String text = JsonUtils.getString(json, "theme.colors.text");
        if (!TextUtils.isEmpty(text)) {
            try {
                textColor = Color.parseColor(text);
            } catch (IllegalArgumentException e) {
                Timber.e(e);
            }
        }

        claimed = JsonUtils.getBoolean(json, "user.claimed");
        used = JsonUtils.getBoolean(json, "user.hasAccess");
        canShare = JsonUtils.getBoolean(json, "user.canShare");
        copiesLeft = JsonUtils.getInt(json, "claims.remaining", 0);
    }

    private static Date parseDate(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(value);
        } catch (ParseException e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * The configuration of a gift claim request.
     */
    public static final class ClaimConfig {
        public final String token;

        public ClaimConfig(String token) {
            this.token = token;
        }
    }

    /**
     * A video ad of the campaign: the provider that plays it (its id), the video and how long,
     * in seconds, it must be watched.
     */
    public static final class VideoAd {
        public final String id;
        public final String videoId;
        public final int minWatchingTime;

        public VideoAd(String id, String videoId, int minWatchingTime) {
            this.id = id;
            this.videoId = videoId;
            this.minWatchingTime = minWatchingTime;
        }
    }
}
