/*
 * A click stores selectedMonth as the selection's month, then asks calendarView to show the table
 * at the view type's previousViewType, in that order.
 */
package app.ui.overlay

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView

class CalendarTableSwitchListener(
    private val calendarView: CalendarView,
    private val selectedMonth: Int,
    private val table: TableLayout,
    private val viewType: CalendarView.CalendarViewType
) : View.OnClickListener {

    override fun onClick(view: View) {
        calendarView.selection.month = selectedMonth
        calendarView.showTable(table, viewType.previousViewType)
    }
}
