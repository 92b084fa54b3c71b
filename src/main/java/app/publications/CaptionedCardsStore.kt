package app.publications

import app.hub.BrazeBannerMapper
import com.braze.Braze
import com.braze.models.cards.CaptionedImageCard
import kotlinx.coroutines.flow.MutableStateFlow

class CaptionedCardsStore(
    val braze: Braze,
    val mapper: BrazeBannerMapper
) {

    /**
     * Caches Braze captioned-image cards and publishes each refresh through a state flow.
     */
    val publicationsFlow: MutableStateFlow<List<CaptionedImageCard>> = MutableStateFlow(emptyList())

    /**
     * This is the same flow object as publicationsFlow, so every emission reaches collectors of
     * both.
     */
    val articlesFlow: MutableStateFlow<List<CaptionedImageCard>> = publicationsFlow

    var cards: List<CaptionedImageCard> = emptyList()

    /**
     * Each refresh first stores the cards and then emits them. tryEmit on a MutableStateFlow
     * always succeeds.
     */
    var refresher = CardsRefresher({ latestCards ->
        cards = latestCards
        articlesFlow.tryEmit(latestCards)
    })

    /** The Braze subscriber of the content-card updates. */
    val subscriber: CardsRefresher
        get() = refresher
}
