/*
 * Loads featured content for a publication and posts a FeaturedOpened event for each emitted
 * result that holds a document.
 */
package app.publications.hub

import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem
import kotlinx.coroutines.flow.collectLatest

suspend fun PublicationsHubViewModel.openDocument(publicationId: Int) {
    val data = featuredContentRepository.loadFeatured(publicationId)

    data.collectLatest {
        // A failed or null result returns early without posting. collectLatest cancels unfinished
        // handling when a newer value arrives.
        postEvent(
            PublicationsHubViewModel.Event.FeaturedOpened(
                it.getOrNull() as FeaturedItem.Document? ?: return@collectLatest
            )
        )
    }
}
