package hub

import app.publications.hub.PublicationsFeedViewModel
import actions.HubSection
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.functions.BiPredicate

/**
 * Two section lists are the same when they show the same titles with the same publications, so
 * a catalog that loaded without changes is not shown again.
 */
class CatalogChangedFilter(private val viewModel: PublicationsFeedViewModel) : BiPredicate<List<HubSection>, List<HubSection>> {
    override fun test(previous: List<HubSection>, current: List<HubSection>): Boolean =
        contentOf(previous) == contentOf(current)

    private fun contentOf(sections: List<HubSection>): List<Any?> = sections.map { section ->
        section.title to section.rows.map { row -> if (row is HubItemView.PublicationsRow) row.publications else row.item }
    }
}
