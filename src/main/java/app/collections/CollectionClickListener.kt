/*
 * Handles a click on a collection row: the row's adapter redraws that position, then a kind-3
 * collections event carrying the collection is posted.
 */
package app.collections

import android.view.View

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

import events.CollectionsEvent

import app.bus.EventBus

class CollectionClickListener(
    private val holder: BaseCollectionAdapter.BaseViewHolder,
    private val position: Int,
    private val collection: Collection,
) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.adapter.notifyItemChanged(position)
        EventBus.instance.post(CollectionsEvent(3, collection))
    }
}
