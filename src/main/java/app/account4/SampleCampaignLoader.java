/*
 * Builds a CampaignInfo from a fixed JSON literal instead of a server reply. call parses the
 * literal, runs JsonUtils.normalize on it and hands the object to the CampaignInfo constructor,
 * the same two steps CampaignMapper applies to a fetched campaign. No argument, service or network
 * request is involved. Every call therefore yields the same campaign data, though each is a new
 * object parsed afresh.
 */
package app.account4;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import app.campaign.CampaignInfo;
import json.JsonUtils;

public final class SampleCampaignLoader implements Callable{
    public static final SampleCampaignLoader INSTANCE = new SampleCampaignLoader();

    @Override
    public final Object call() {

        // The literal covers the campaign id, a gift item with issue keys and first-page size, the
        // owner and the user's flags. It also holds offer text and logo, theme colors, remaining
        // claims, status, a video ad with its minimum watching time, and placement flags. Several
        // values, such as the offer motto, cover file id and text color, are JSON null. The
        // literal must stay valid JSON, since a syntax error would throw out of call.
        JsonObject campaign = new JsonParser().parse("{\n" +
                "    \"campaignId\": 16815165,\n" +
                "    \"giftItem\": {\n" +
                "        \"giftType\": 1,\n" +
                "        \"key\": \"9d16:20180501\",\n" +
                "        \"claimKey\": \"9d16:20180501\",\n" +
                "        \"cid\": \"9d16\",\n" +
                "        \"issueKey\": \"9d162018050100000000001001\",\n" +
                "        \"issueDate\": \"2018-05-01T00:00:00\",\n" +
                "        \"firstPage\": {\n" +
                "            \"width\": 567,\n" +
                "            \"height\": 774\n" +
                "        }\n" +
                "    },\n" +
                "    \"owner\": {\n" +
                "        \"profileId\": \"SampleUser\",\n" +
                "        \"nickname\": \"SampleUser\",\n" +
                "        \"photoUrl\": \"social/photo?photoid=PHOTO_ID\",\n" +
                "        \"enAccountNumber\": \"ACCOUNT_NUMBER\"\n" +
                "    },\n" +
                "    \"user\": {\n" +
                "        \"claimed\": false,\n" +
                "        \"hasAccess\": false,\n" +
                "        \"following\": false,\n" +
                "        \"canManage\": false,\n" +
                "        \"canShare\": true\n" +
                "    },\n" +
                "    \"offer\": {\n" +
                "        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n" +
                "        \"text\": \"Please follow us on NewsStand and receive a gift\",\n" +
                "        \"motto\": null\n" +
                "    },\n" +
                "    \"theme\": {\n" +
                "        \"cover\": {\n" +
                "            \"fileId\": null\n" +
                "        },\n" +
                "        \"colors\": {\n" +
                "            \"background\": \"#ecb29c\",\n" +
                "            \"text\": null,\n" +
                "            \"buttons\": \"#7814df\"\n" +
                "        }\n" +
                "    },\n" +
                "    \"claims\": {\n" +
                "        \"remaining\": 9\n" +
                "    },\n" +
                "    \"status\": 40,\n" +
                "    \"videoAd\": {\n" +
                "        \"provider\": \"YouTube\",\n" +
                "        \"parameters\": {\n" +
                "            \"videoId\": \"Wdnk8F7nXIc\"\n" +
                "        },\n" +
                "        \"minWatchingTime\": 10\n" +
                "    },\n" +
                "    \"placement\": {\n" +
                "        \"homeFeed\": true,\n" +
                "        \"articleLanding\": true,\n" +
                "        \"ownerChannel\": true\n" +
                "    }\n" +
                "}").getAsJsonObject();
        // Normalizing runs before construction, so CampaignInfo sees the normalized object, as in
        // CampaignMapper.
        JsonUtils.normalize(campaign);
        return new CampaignInfo(campaign);
    }
}
