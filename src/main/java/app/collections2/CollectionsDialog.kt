package app.collections2

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.ads2.ActiveServiceHolder
import app.account4.CollectionsApi
import app.fragment.ext.BaseDialogFragment
import app.navigation.NavigationContract
import com.evsanor.pressreader.android.core.RouterFragment
import bookmarks.BookmarksFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The user's collections, over the bookmarks screen: a tap shows a collection's items there; a
 * collection is made, renamed or deleted here (built-in ones, type 1, are only shown).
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.collections_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.oem_collection_create).setOnClickListener { askName(null) }
        load()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    fun load() {
        val service = ActiveServiceHolder.getActiveService() ?: return
        disposables.add(CollectionsApi.getCollections(service)
            .map { json -> json.asJsonArray.filter { it.isJsonObject }.map { Collection(it.asJsonObject) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list(it) }, { failed(it) }))
    }

    private fun list(loaded: List<Collection>) {
        collections = loaded
        val rows = view?.findViewById<LinearLayout>(R.id.oem_collections_list) ?: return
        rows.removeAllViews()
        for (collection in loaded) {
            val row = layoutInflater.inflate(R.layout.collections_dialog_item, rows, false)
            row.findViewById<TextView>(R.id.oem_collection_name).apply {
                text = collection.title ?: collection.name
                setOnClickListener {
                    (parentFragment as? BookmarksFragment)?.open(collection)
                    dismiss()
                }
            }
            val own = collection.type == 2
            row.findViewById<View>(R.id.oem_collection_rename).apply {
                visibility = if (own) View.VISIBLE else View.GONE
                setOnClickListener { askName(collection) }
            }
            row.findViewById<View>(R.id.oem_collection_delete).apply {
                visibility = if (own) View.VISIBLE else View.GONE
                setOnClickListener {
                    val service = ActiveServiceHolder.getActiveService()
                    send(RestRequest(service, "v1/collections/" + Uri.encode(collection.id)).delete())
                }
            }
            rows.addView(row)
        }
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

    /** Sends a change, then lists the collections again here and on the screen below. */
    private fun send(change: Single<JsonElement>) {
        disposables.add(change
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                load()
                (parentFragment as? BookmarksFragment)?.reload()
            }, { failed(it) }))
    }

    private fun failed(error: Throwable) {
        context?.let { Toast.makeText(it, error.message, Toast.LENGTH_SHORT).show() }
    }
}
