/*
 * Fills the flow screen with one category's feed: once the base view exists, the arguments supply
 * the section, the service and the category, and these become a CategoryFeed behind a new
 * FeedAdapter.
 */
package ui

import android.os.Bundle
import android.view.View
import app.articles2.ArticleSource2
import app.collections.FeedAdapter
import app.di4.AppContainer
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import feed.CategoryFeed

/**
 * The articles of one home feed section. The arguments hold the service's name ("arg_service"), the
 * section ("arg_section") and the category id ("arg_category").
 */
class CategoryFragment : FlowFragment() {

    override var flowMode: ArticleSource2 = ArticleSource2.Category

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // If there is no section, the screen sets no adapter and leaves its spinner text unset.
        val section = args.getParcelable<HomeFeedSection>("arg_section") ?: return
        val service = AppContainer.current().serviceManager.getService(args.getString("arg_service"))
        // A missing category id becomes an empty string.
        val category = args.getString("arg_category").orEmpty()
        adapter = FeedAdapter(CategoryFeed(service, section, category), internalListener, flowSettings, flowConfig, flowMode, null)
        recyclerView?.adapter = adapter
        setSpinnerText(section.title)
    }
}
