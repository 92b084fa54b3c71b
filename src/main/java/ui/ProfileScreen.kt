package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articles2.ArticleSource2
import app.base.BaseFragment
import app.collections.FeedAdapter
import app.flow.listeners.ArticlePreviewController
import articles.Article
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import feed.BaseFeed

/**
 * The articles of a reader profile: the bookmarks of a collection, or the feed of a profile the
 * flow router hands it. Opened in the flow router, whose view model it shares.
 */
class ProfileScreen : BaseFragment() {

    /** Whether the profile is read in the text view; such screens show the title in their own bar. */
    var isTextView = false
        private set
    var installationUrl: String? = null
        private set
    var articles: List<Article>? = null
        private set
    var collection: Collection? = null
        private set

    /** The adapter of the profile's feed, set by the router once it made one. */
    var flowAdapter: FeedAdapter? = null

    var recyclerView: RecyclerView? = null
        private set
    lateinit var mToolbarTitle: TextView
        private set

    private val viewModel: ArticlePreviewController by viewModels(::requireParentFragment)

    val useCustomToolbar: Boolean get() = isTextView

    fun getAdapter(): FeedAdapter? = flowAdapter

    /** An adapter for the feed, with the flow's listener and page sizes. */
    fun createAdapter(feed: BaseFeed): FeedAdapter =
        FeedAdapter(feed, viewModel.internalListener, viewModel.dataSource, viewModel.articlePreviewLayoutManager, ArticleSource2.Bookmarks, null)

    /** The screen's own title bar shows only while it has a title. */
    fun refreshToolbar() {
        mToolbarTitle.visibility = if (mToolbarTitle.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun showTitle(title: String?) {
        activity?.title = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        mToolbarTitle = TextView(context).apply { visibility = View.GONE }
        root.addView(mToolbarTitle, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = flowAdapter
        }
        root.addView(recyclerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.adapter = null
        recyclerView = null
    }

    companion object {
        @JvmStatic
        fun newInstance(isTextView: Boolean, installationUrl: String?, articles: List<Article>?, collection: Collection?): ProfileScreen =
            ProfileScreen().also {
                it.isTextView = isTextView
                it.installationUrl = installationUrl
                it.articles = articles
                it.collection = collection
            }
    }
}
