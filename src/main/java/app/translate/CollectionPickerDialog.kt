package app.translate

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collections.BaseCollectionAdapter
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * A dialog listing the user's collections to pick one from, for the collection shown on the
 * screen it is opened from; the pick reaches [listener] and closes the dialog.
 */
class CollectionPickerDialog(
    context: Context,
    val service: Service,
    val profileId: String?,
    val collection: Collection?
) : AppCompatDialog(context, STYLE) {

    /**
     * Told of the collection picked in the dialog.
     */
    interface Listener {
        fun onCollectionSelected(collection: Collection?)
    }

    var listener: Listener? = null

    val adapter = BaseCollectionAdapter(emptyList(), null, null, null, true)

    private val list = RecyclerView(context)
    private val message = TextView(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        message.gravity = Gravity.CENTER
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        message.setPadding(padding, padding, padding, padding)
        message.visibility = View.GONE
        val root = FrameLayout(context)
        root.addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(message, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        refresh()
    }

    /**
     * The collections to offer: the loaded ones without the collection the dialog is for.
     */
    fun buildItems(collections: List<*>): List<Any> =
        collections.filterNotNull().filter { it !is Collection || it.id != collection?.id }

    /**
     * Shows the list, or a message when there is nothing to pick.
     */
    fun refresh() {
        val empty = adapter.itemCount == 0
        list.visibility = if (empty) View.GONE else View.VISIBLE
        if (empty) {
            message.setText(R.string.no_collections)
        }
        message.visibility = if (empty) View.VISIBLE else View.GONE
    }

    fun showError(error: Throwable) {
        list.visibility = View.GONE
        message.text = error.localizedMessage ?: context.getString(R.string.error_dialog_title)
        message.visibility = View.VISIBLE
    }

    companion object {
        @JvmField
        val STYLE = R.style.Theme_Pressreader_Light_Dialog_NoActionBar
    }
}
