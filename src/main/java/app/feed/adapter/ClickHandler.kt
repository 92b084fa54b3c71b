/*
 * Handles clicks for two unrelated cases, choosing by the type code how to read its three untyped
 * arguments. Type 0 forwards a search-header action to the feed listener. Every other value
 * switches a calendar to its next table, so the casts match only the argument order each caller
 * uses.
 */
package app.feed.adapter

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView
import listeners.FeedActions
import app.catalog.items.SearchHeaderBlock
import models.SearchHeaderItem

class ClickHandler(val first: Any, val second: Any, val third: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            // Here first is the actions listener, second the header model and third the preview
            // holder whose label view goes along with the action.
            0 -> {
                val model = second as SearchHeaderBlock

                (first as FeedActions).onAction(model.type, (third as PreviewViewHolder).labelView, (second as SearchHeaderItem).query, (second as SearchHeaderItem).position)
            }
            else -> run {
                val viewType = first as CalendarView.CalendarViewType
                val calendarView = second as CalendarView
                val pager = third as CalendarView.Pager

                // The anchor of the view being left is copied to the other one, so the next table
                // opens at the same place.
                if (viewType == CalendarView.CalendarViewType.DAY) {
                    calendarView.state.yearAnchor = calendarView.state.dayAnchor
                }
                if (viewType == CalendarView.CalendarViewType.YEAR) {
                    calendarView.state.dayAnchor = calendarView.state.yearAnchor
                }
                calendarView.refresh()
                // The refresh runs before the table swap, so the shown table is drawn from the
                // updated anchors.
                calendarView.showTable(pager.flipper.currentView as TableLayout, viewType.nextViewType)
            }
        }
    }
}
