package hub

import app.publications.hub.PublicationsFeedViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the hub's banners in step with the Braze content cards, as long as the model lives.
 */
class ContentCardsLoader(private val viewModel: PublicationsFeedViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val cards = viewModel.contentCards
        cards.publicationsFlow.collect { latest ->
            viewModel.banners = latest.map { cards.mapper.toHubItem(it) }
            viewModel.refreshSections()
        }
    }
}
