/*
 * Shows the given collections through the base adapter, passing null for every optional argument
 * and false for the flag, and inflates each row from the label layout. Rows hide their checkbox,
 * and clicking a collection posts a kind-4 collections event.
 */
package app.collections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes

import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

import events.CollectionsEvent

import app.bus.EventBus

/**
 * A [BaseCollectionAdapter] which lists
 * all [Collection] in a given [List].
 */
class CollectionAdapter(
    collections: List<Collection>,
) : BaseCollectionAdapter(collections, null, null, null, false) {

    /**
     * Passing parent with attachToRoot false keeps the parent's layout params but leaves attaching
     * the row to the list.
     */
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) = CollectionViewHolder(
        inflater.inflate(
            R.layout.labels_list_label,
            parent,
            false
        )
    )

    @StringRes
    override fun getTitleResId() = R.string.my_collections

    override fun toString() =
        " Adapter ${this.javaClass.name} CollectionsAdapter" +
            " Count ${itemCount}"

    inner class CollectionViewHolder(
        view: View,
    ) : BaseViewHolder(view) {

        override fun bind(position: Int) {
            // The base binding runs first, and the checkbox is hidden afterward, so rows in this
            // list show no checkbox once bound.
            super.bind(position)
            // Hide the checkbox.
            this.checkBox.visibility = View.GONE
        }

        override fun onCollectionClick(collection: Collection) {
            EventBus.instance.post(CollectionsEvent(4, collection))
        }
    }
}
