package app.collections.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.articles2.ArticleSource2
import app.base.BaseFragment
import app.collections.FeedAdapter
import app.collections.model.CollectionsData
import app.collections.source.CollectionItemsSource
import app.common.ContextResources
import app.common.Resource
import app.config.Configuration
import app.di4.AppContainer
import app.feed.ArticleListener
import app.items.ItemLayoutConfig
import app.ui.LoadingStatusBinder
import articles.Article
import collections.feed.CollectionsViewModel
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.LoadingStatusView

/**
 * A collection of articles: "CID" is its id, "COLLECTION" the collection itself when known and
 * "COLLECTION_PROFILE_ID" the profile it belongs to (none for the user's own).
 */
open class CollectionsBaseFragment : BaseFragment(), ArticleListener {

    val viewModel: CollectionsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CollectionsViewModel(ContextResources(requireContext().applicationContext), AppContainer.current().appConfiguration) as T
        }
    }

    val configuration = Configuration()

    /** Items in columns (tablets), else one a row. */
    val isGridMode: Boolean get() = resources.getInteger(R.integer.rss_column_count) > 1

    var recyclerView: RecyclerView? = null
    var adapter: CollectionsAdapter? = null
    var itemsSource: CollectionItemsSource? = null
    var loadingStatusView: LoadingStatusView? = null
    var toolbar: Toolbar? = null

    /** The collections loaded last, which the collections dialog lists. */
    private var collections: List<Collection> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.collections_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        loadingStatusView = view.findViewById(R.id.collections_loading_status_view)
        toolbar = view.findViewById(R.id.toolbar)
        view.findViewById<View>(R.id.collection_back).setOnClickListener { finish() }
        view.findViewById<View>(R.id.collection_menu).setOnClickListener { openCollectionsDialog(view) }

        val given: Collection? = getArgs().getParcelable("COLLECTION")
        val profileId = getArgs().getString("COLLECTION_PROFILE_ID")
        if (viewModel.collection == null) {
            viewModel.collection = given
        }
        viewModel.firstCollectionState.observe(viewLifecycleOwner) { ToolbarTitleUpdater(this)(it) }
        viewModel.collectionsState.observe(viewLifecycleOwner) { CollectionsResourceForwarder(this)(it) }
        viewModel.ownerState.observe(viewLifecycleOwner) { CollectionsGridUpdater(this)(it) }
        // A given collection of a profile is shown as it is; else the collections are loaded (the
        // owner's of the publication "CID", or the user's).
        viewModel.initialize(getArgs().getString("CID").orEmpty(), given?.let { listOf(it) }, given?.let { profileId })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.adapter = null
        recyclerView = null
        adapter = null
    }

    /**
     * Shows the collections' state; once loaded, the collection picked (else the first) with the
     * items of its owner.
     */
    open fun onCollectionsResource(collectionsResource: Resource<CollectionsData>) {
        LoadingStatusBinder.bind(collectionsResource, loadingStatusView, null)
        val data = (collectionsResource as? Resource.Success)?.data ?: return
        collections = data.collections
        val collection = viewModel.collection ?: data.collections.firstOrNull() ?: return
        showCollection(collection, data.ownerId ?: data.section)
    }

    fun showCollection(collection: Collection, ownerId: String?) {
        viewModel.collection = collection
        toolbar?.findViewById<TextView>(R.id.toolbar_title)?.text = collection.title ?: collection.name
        viewModel.ownerState.value = Resource.Success(ownerId)
    }

    /** A tapped item opens in the reader, as My Library's saved articles open. */
    override fun openArticle(article: Article, view: View?) {
        AppContainer.current().pageController.showArticleDetails(mainRouter, article)
    }

    /** Lists the collections loaded; the one tapped is shown in place of the current one. */
    open fun openCollectionsDialog(fragmentView: View) {
        val ownerId = (viewModel.ownerState.value as? Resource.Success)?.data
        AlertDialog.Builder(fragmentView.context)
            .setTitle(R.string.my_collections)
            .setItems(collections.map { it.title ?: it.name }.toTypedArray()) { _, which ->
                adapter = null
                itemsSource = null
                showCollection(collections[which], ownerId)
            }
            .show()
    }

    /** The items of a collection, in columns in grid mode. */
    class CollectionsAdapter(
        val isGridMode: Boolean,
        listener: ArticleListener,
        source: CollectionItemsSource,
        itemLayoutConfig: ItemLayoutConfig,
    ) : FeedAdapter(source, listener, null, itemLayoutConfig, ArticleSource2.Bookmarks, null) {

        var itemLayoutConfig: ItemLayoutConfig?
            get() = itemBinder
            set(value) {
                itemBinder = value
            }
    }

    /** Moves the toolbar up with the list as it scrolls down, and back as it scrolls up. */
    class ToolbarScroll(private val toolbar: View) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            toolbar.translationY = (toolbar.translationY - dy).coerceIn(-toolbar.height.toFloat(), 0f)
        }
    }
}
