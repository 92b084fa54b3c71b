/*
 * Adapts the collections screen to the RSS home in three ways. It ignores collections resources,
 * and it shows only the menu button in the header, only when the tabs mode allows it. Its
 * collections button opens a channel picker or a collections picker through the home fragment
 * found in the router, choosing by the home view model's current feed type. A result listener for
 * that picker is registered on the dialog router before the picker opens.
 */
package app.collections.fragment

import android.os.Bundle
import android.view.View
import app.collections.model.CollectionsData
import app.common.Resource
import app.config.Configuration
import app.factory2.AppConfiguration
import app.navigation.FragmentResults
import app.oemhome.ChannelsResultListener
import app.oemhome.CollectionsResultListener
import app.oemhome.OemMultipleRssHomeFragment
import com.evsanor.camdennews.android.R
import java.util.ArrayList

class RssCollectionsFragment : CollectionsBaseFragment() {

    /**
     * Collections resources forwarded by CollectionsResourceForwarder end here with no effect.
     */
    override fun onCollectionsResource(collectionsResource: Resource<CollectionsData>) {
        // Intentionally empty.
    }

    override fun openCollectionsDialog(fragmentView: View) {
        // Find the home fragment among the router's fragments
        val feedFragment = routerFragment?.getRoutedFragments()?.find {
            it is OemMultipleRssHomeFragment
        } as OemMultipleRssHomeFragment

        if (feedFragment.getHomeViewModel().currentFeedType() == AppConfiguration.Type.PublicationsRSSFeed) {
            // If no channels are selected, or the selection carries no data, the bundle stays
            // empty and no CHANNEL_CIDS entry is sent.
            val selectedCids = Bundle().apply {
                feedFragment.getHomeViewModel().selectedChannels.getValue()?.dataOrNull()?.let { selectedCids ->
                    putStringArrayList("CHANNEL_CIDS", ArrayList(selectedCids))
                }
            }

            feedFragment.dialogRouter?.let { router ->
                FragmentResults.setListener(router, "channels", ChannelsResultListener(feedFragment))
            }
            // Without a dialog router no listener is registered, but the picker is still asked to
            // open with a null router.
            feedFragment.pageController.openChannels(feedFragment.dialogRouter, selectedCids)
        } else {
            feedFragment.dialogRouter?.let { router ->
                FragmentResults.setListener(router, "collections", CollectionsResultListener(feedFragment))
            }
            feedFragment.pageController.openCollections(feedFragment.dialogRouter, Bundle())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All four views must exist in the layout, because the findViewById results are used
        // without a null check.
        view.findViewById<View>(R.id.collection_back).visibility = View.GONE
        
        // Only show the "Menu" button if we aren't limited to MULTIPLE_RSS_ONLY_TABS mode
        view.findViewById<View>(R.id.collection_menu).visibility = 
            if (configuration.homeSettings.rssTabsMode != Configuration.RssTabsMode.MULTIPLE_RSS_ONLY_TABS) View.VISIBLE else View.GONE
            
        view.findViewById<View>(R.id.toolbar_title).visibility = View.GONE
        view.findViewById<View>(R.id.collection_logo).visibility = View.GONE
    }

    companion object
}
