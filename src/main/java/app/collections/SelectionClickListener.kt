/*
 * Routes a click by kind, casting source and item to the pair that kind expects, so a mismatched
 * pair throws ClassCastException when the click arrives.
 */
package app.collections

import android.view.View

import articles.Section

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

import events.CollectionsEvent

import app.bus.EventBus

import toc.TocAdapter

// kind 0 toggles a collection's selection, any other kind forwards a section click.
class SelectionClickListener(
    private val source: Any,
    private val item: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val holder = source as BaseCollectionAdapter.BaseViewHolder
                val adapter = holder.adapter
                val collection = item as Collection
                // The checkbox's current checked state decides whether the collection is added to
                // or removed from both the adapter's selected and selectedCollections.
                if (holder.checkBox.isChecked) {
                    adapter.selected.add(collection)
                    adapter.selectedCollections.add(collection)
                } else {
                    adapter.selected.remove(collection)
                    adapter.selectedCollections.remove(collection)
                }
                // Posted after both updates so that listeners for kind 5 see the new selection.
                EventBus.instance.post(CollectionsEvent(5))
            }
            else -> {
                val listener = source as TocAdapter.SectionClickListener
                val section = item as Section
                listener.onSectionClick(section)
            }
        }
    }
}
