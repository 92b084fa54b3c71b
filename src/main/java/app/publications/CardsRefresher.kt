package app.publications

import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard

/**
 * Braze content-card subscriber: hands the captioned image cards of every update to onCards.
 */
class CardsRefresher(
    private val onCards: (List<CaptionedImageCard>) -> Unit
) : IEventSubscriber<ContentCardsUpdatedEvent> {

    override fun trigger(event: ContentCardsUpdatedEvent) {
        onCards(event.allCards.filterIsInstance<CaptionedImageCard>())
    }
}
