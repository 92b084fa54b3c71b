package app.collections2

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ActiveServiceHolder
import app.common.Resource
import app.di4.AppContainer
import app.fragment.ext.BaseDialogFragment
import app.navigation.NavigationContract
import com.evsanor.pressreader.android.core.RouterFragment
import bookmarks.BookmarksFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The user's collections, a picker: a tap chooses one (a "collections" result, see
 * [CollectionDialogListener]); "COLLECTIONS_CID" names the publication whose title it shows. Over
 * the bookmarks screen it also makes a collection, and renames or deletes the one the screen shows
 * (built-in ones, type 1, are only shown).
 */
class CollectionsDialog : BaseDialogFragment() {

    val disposables = CompositeDisposable()

    /** The collections listed last. */
    var collections: List<Collection> = emptyList()
        private set

    /** The router that shows the app's dialogs, where a collection chosen here opens. */
    val dialogRouter: RouterFragment?
        get() = (activity as? NavigationContract)?.getDialogRouter()

    /** The nearest router above this dialog, which takes the collection chosen as its result. */
    fun getRouterFragment(): RouterFragment? {
        var parent = parentFragment
        while (parent != null && parent !is RouterFragment) parent = parent.parentFragment
        return parent as RouterFragment?
    }

    /** The bookmarks screen below, whose shown collection is renamed or deleted here. */
    private val screen: BookmarksFragment? get() = parentFragment as? BookmarksFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.collections_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.oem_collections_list).layoutManager = LinearLayoutManager(view.context)
        view.findViewById<View>(R.id.oem_collection_create).setOnClickListener { askName(null) }
        view.findViewById<View>(R.id.oem_collection_rename).setOnClickListener { screen?.viewModel?.collection?.let { askName(it) } }
        view.findViewById<View>(R.id.oem_collection_delete).setOnClickListener { screen?.viewModel?.collection?.let { delete(it) } }
        arguments?.getString("COLLECTIONS_CID")?.let { cid ->
            val publication = AppContainer.current().subscriptionStore.findPublication(ActiveServiceHolder.getActiveService(), cid)
            CollectionTitleUpdater(this)(publication?.let { Resource.Success(it) })
        }
        load()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /** Lists the collections (and keeps the collections cache, read when offline). */
    fun load() {
        val service = ActiveServiceHolder.getActiveService() ?: return
        disposables.add(AppContainer.current().networkHelper.getCollections(service)
            .map { json -> json.asJsonArray.filter { it.isJsonObject }.map { Collection(it.asJsonObject) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list(it) }, { failed(it) }))
    }

    private fun list(loaded: List<Collection>) {
        collections = loaded
        val view = view ?: return
        view.findViewById<RecyclerView>(R.id.oem_collections_list).adapter = CollectionsAdapter(collectionGroups(loaded)).apply {
            selectedProfileId = ActiveServiceHolder.getActiveService()?.userInfo?.socialProfileId.orEmpty()
            listener = CollectionDialogListener(this@CollectionsDialog)
        }
        val own = if (screen?.viewModel?.collection?.type == 2) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.oem_collection_rename).visibility = own
        view.findViewById<View>(R.id.oem_collection_delete).visibility = own
    }

    /** Asks the name of a new collection, or the new name of the one given. */
    private fun askName(collection: Collection?) {
        val field = EditText(requireContext()).apply {
            isSingleLine = true
            setText(collection?.let { it.title ?: it.name })
        }
        AlertDialog.Builder(requireContext())
            .setTitle(if (collection == null) R.string.collection_new else R.string.collection_rename)
            .setView(field)
            .setPositiveButton(R.string.btn_ok) { _, _ ->
                val name = field.text.toString().trim()
                if (name.isNotEmpty()) {
                    val service = ActiveServiceHolder.getActiveService()
                    val request = RestRequest(service, if (collection == null) "v1/collections/" else "v1/collections/" + Uri.encode(collection.id))
                    request.setBodyJson(JsonObject().apply { addProperty("name", name) })
                    send(if (collection == null) request.post() else request.put())
                }
            }
            .setNegativeButton(R.string.btn_cancel, null)
            .show()
    }

    /** Takes the collection away through the collections cache and its action (CollectionSyncTask). */
    private fun delete(collection: Collection) {
        send(AppContainer.current().networkHelper.syncCollection(collection))
    }

    /** Sends a change, then lists the collections again on the screen below, which lists them here. */
    private fun send(change: Single<*>) {
        disposables.add(change
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                screen?.reload() ?: load()
            }, { failed(it) }))
    }

    private fun failed(error: Throwable) {
        context?.let { Toast.makeText(it, error.message, Toast.LENGTH_SHORT).show() }
    }
}
