/*
 * A click stores selectedIndex as the selection's year, then asks calendarView to show the table
 * at the view type's previousViewType, in that order.
 */
package app.ui.overlay

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView

class CalendarTableClickListener(
    private val calendarView: CalendarView,
    private val selectedIndex: Int,
    private val table: TableLayout,
    private val viewType: CalendarView.CalendarViewType
) : View.OnClickListener {

    override fun onClick(view: View) {
        calendarView.selection.year = selectedIndex
        calendarView.showTable(table, viewType.previousViewType)
    }
}
