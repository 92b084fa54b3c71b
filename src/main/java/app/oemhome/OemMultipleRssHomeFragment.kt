package app.oemhome

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.collections.fragment.RssCollectionsFragment
import app.common.Resource
import app.di4.AppContainer
import app.factory2.AppConfiguration
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import navigation.PageController

/**
 * The home of RSS collections: one collection of its feed at a time, shown by the RSS collections screen
 * ([RssCollectionsFragment]) inside it, first the feed's first collection. That screen's menu opens, over the dialog
 * router, the channel picker (with the publications RSS feed) or the collections picker, whose picks come back here
 * ([ChannelsResultListener], [CollectionsResultListener]).
 */
class OemMultipleRssHomeFragment : BaseFragment() {

    private val model: OemHomeViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = OemHomeViewModel(
                AppContainer.current().appConfiguration,
                requireContext().applicationContext.getSharedPreferences(AppConfiguration.preferencesName(), Context.MODE_PRIVATE),
            ) as T
        }
    }

    fun getHomeViewModel(): OemHomeViewModel = model

    /** The navigator the home's pickers open with. */
    val pageController: PageController get() = AppContainer.current().navigationController

    /** A load began after this view was made, so its result replaces the collection shown. */
    private var reloading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.rss_home_content }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.collections.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                // A result sent again to a new view keeps the collection picked; a new load's shows its first.
                is Resource.Loading -> { reloading = true }
                is Resource.Success -> if (reloading || childFragmentManager.findFragmentById(R.id.rss_home_content) == null) {
                    reloading = false
                    resource.data.collections.firstOrNull()?.let { show(it, resource.data.ownerId) }
                }
                is Resource.Error -> Toast.makeText(view.context, resource.message, Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
        if (model.collections.value == null) {
            model.load()
        }
    }

    /** Shows the items of the collection of the profile in the RSS collections screen. */
    fun show(collection: Collection, profileId: String?) {
        val screen = childFragmentManager.findFragmentById(R.id.rss_home_content) as? RssCollectionsFragment
            ?: RssCollectionsFragment().also {
                it.arguments = bundleOf("COLLECTION" to collection, "COLLECTION_PROFILE_ID" to profileId)
                childFragmentManager.beginTransaction().add(R.id.rss_home_content, it).commitNow()
            }
        screen.adapter = null
        screen.itemsSource = null
        screen.showCollection(collection, profileId)
    }
}
