/*
 * A click switches calendarView to the given view type through changeViewType, always passing the
 * fixed second argument 1.
 */
package app.ui.overlay

import android.view.View
import com.evsanor.pressreader.android.view.CalendarView

class CalendarViewTypeClickListener(
    private val calendarView: CalendarView,
    private val viewType: CalendarView.CalendarViewType
) : View.OnClickListener {

    override fun onClick(view: View) {
        calendarView.changeViewType(viewType, 1)
    }
}
