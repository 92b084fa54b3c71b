/*
 * A gift campaign card keyed by its token: every instance reports view type TYPE, and its list id
 * is derived from the token when there is one.
 */
package items;

import app.catalog.items.Article;

import app.campaign.CampaignInfo;

/**
 * A feed card offering the issues of a gift campaign.
 */
public final class GiftItem implements Article {

    public static final int TYPE = 7;

    public final CampaignInfo campaign;
    public final String token;

    public GiftItem(CampaignInfo campaign, String token) {
        this.campaign = campaign;
        this.token = token;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getItemId() {
        // The int hash widens to long; without a token the id is this object's identity hash,
        // since hashCode is not overridden here.
        return token != null ? token.hashCode() : hashCode();
    }
}
