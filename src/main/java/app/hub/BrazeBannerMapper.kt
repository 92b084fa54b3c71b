/*
 * Copies the id, title, description, url, domain and image URL of a Braze captioned image card, in
 * that order, into a hub banner item.
 */
package app.hub

import app.mapping.Mapper
import com.braze.models.cards.CaptionedImageCard
import com.evsanor.pressreader.android.publications.model.HubItem

class BrazeBannerMapper : Mapper<CaptionedImageCard, HubItem.BrazeBanner>() {
    override fun toHubItem(from: CaptionedImageCard) = HubItem.BrazeBanner(
        from.id,
        from.title,
        from.description,
        from.url,
        from.domain,
        from.imageUrl
    )
}
