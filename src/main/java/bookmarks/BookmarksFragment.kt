package bookmarks

import android.os.Bundle
import android.view.View
import app.account4.CollectionsApi
import app.ads2.ActiveServiceHolder
import app.collections.OwnerCollections
import app.collections.fragment.CollectionsBaseFragment
import app.collections2.CollectionsDialog
import app.common.ContextResources
import app.common.Resource
import app.errors.toErrorResource
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The user's bookmarked articles; its arguments come from the navigator's bundle. It is the
 * collections screen for the user's own collections (v1/collections/), under the account's
 * profile; its menu opens the collections dialog, whose pick it shows.
 */
class BookmarksFragment : CollectionsBaseFragment() {

    private val disposables = CompositeDisposable()

    private val profileId: String?
        get() = ActiveServiceHolder.getActiveService()?.userInfo?.socialProfileId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list given here keeps the screen from loading a publication's collections.
        viewModel.initialize(getArgs().getString("CID").orEmpty(), emptyList(), profileId.orEmpty())
        super.onViewCreated(view, savedInstanceState)
        // The collection chosen in the collections dialog, which posts it to the router above.
        routerFragment?.parentFragmentManager?.setFragmentResultListener("collections", viewLifecycleOwner) { _, result ->
            result.getParcelable<Collection>("SELECTED_COLLECTION")?.let { open(it) }
        }
        reload()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /** Loads the user's collections again; the one shown stays when it still exists. */
    fun reload() {
        val service = ActiveServiceHolder.getActiveService() ?: return
        disposables.add(CollectionsApi.getCollections(service)
            .map { json -> OwnerCollections.fromArray(json.asJsonArray).apply { section = profileId } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loaded ->
                val shown = viewModel.collection
                viewModel.collection = loaded.collections.firstOrNull { it == shown }
                if (viewModel.collection != shown) {
                    adapter = null
                    itemsSource = null
                }
                onCollectionsResource(Resource.Success(loaded, false))
                (childFragmentManager.findFragmentByTag("collections") as? CollectionsDialog)?.load()
            }, { error ->
                onCollectionsResource(error.toErrorResource(ContextResources(requireContext().applicationContext)))
            }))
    }

    /** Shows the items of the collection picked in the dialog. */
    fun open(collection: Collection) {
        adapter = null
        itemsSource = null
        showCollection(collection, profileId)
    }

    override fun openCollectionsDialog(fragmentView: View) {
        CollectionsDialog().show(childFragmentManager, "collections")
    }
}
