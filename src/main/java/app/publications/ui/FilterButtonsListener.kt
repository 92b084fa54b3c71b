/*
 * Forwards a filter-button click, together with the clicked view, to the owning
 * HubSectionsAdapter's listener; the click is ignored when no listener is set.
 */
package app.publications.ui

import android.view.View
import actions.FilterItem
import com.evsanor.pressreader.android.publications.view.FilterButtonsView

class FilterButtonsListener(private val owner: HubSectionsAdapter): FilterButtonsView.Listener {

    override fun onItemClicked(item: FilterItem, itemView: View) {
        owner.listener?.onFilterButtonClicked(item, itemView)
    }

}
