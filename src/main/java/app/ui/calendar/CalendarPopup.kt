/*
 * Shows a calendar view in a popup and connects it to a calendar model. bind subscribes to the
 * model's repository and passes each successful date list to the view, while an idle result asks
 * the latest-issues source to refresh. Picking a date dismisses the popup, stores the date on the
 * model, then calls the supplied callback or, failing that, opens the issue through the router.
 * The subscription is held until dismiss clears it.
 */
package app.ui.calendar

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.ads2.DeviceTypes
import app.calendar.CalendarModel
import app.common.Resource
import app.di4.AppContainer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.view.CalendarView
import java.util.Date

class CalendarPopup(
    context: Context,
    private val router: RouterFragment?,
    private val onDateSelected: ((Date) -> Unit)?
) : PopupWindow(context) {

    /**
     * Holds the repository subscription from bind. clear() disposes it but keeps the container
     * usable, so a later bind can add a new one.
     */
    private val disposables = CompositeDisposable()
    private val calendarView = CalendarView(context, null)

    init {
        contentView = calendarView
        // On tablets the width is 400 density units converted to pixels, so a density of 2.0 gives
        // 800 px; other devices wrap the content.
        width = if (DeviceTypes.isTablet()) (400 * DeviceTypes.density).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    fun bind(model: CalendarModel) {
        disposables.add(
            model.repository.loadData(Schedulers.io()).subscribe { resource ->
                when (resource) {
                    is Resource.Success -> {
                        // The date list is cast without checking, so success data of another type
                        // would fail here. The view is refreshed after the data is set.
                        calendarView.setData(model.date, resource.data as List<Date>, "", false)
                        calendarView.refresh()
                    }
                    is Resource.Idle -> {
                        // With no service there is nothing to refresh, and other resource states
                        // are ignored.
                        model.service?.let { service ->
                            model.latestIssues.refreshIfIncomplete(Pair(service, model.name))
                        }
                    }
                    else -> {}
                }
            }
        )

        calendarView.setListener(object : CalendarView.OnDateSelectedListener {
            override fun isDateEnabled(): Boolean {
                // A date counts as disabled when the model has no service; otherwise the result of
                // refreshIfIncomplete decides.
                val service = model.service ?: return false
                return model.latestIssues.refreshIfIncomplete(Pair(service, model.name))
            }

            override fun onDateSelected(date: Date) {
                dismiss()
                model.date = date
                // The callback takes precedence over the router. If both are null, selection only
                // dismisses and stores the date.
                if (onDateSelected != null) {
                    onDateSelected.invoke(date)
                } else if (router != null) {
                    AppContainer.current().billingClient.openIssueForDate(router, model.name, date)
                }
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        // Runs on every dismiss, including the one in onDateSelected, so the repository stops
        // delivering data to a closed popup.
        disposables.clear()
    }

    // On tablets the popup opens at the anchor's screen position, elsewhere it is centered.
    override fun showAsDropDown(anchor: View) {
        // Both offsets are 0 for the centered case. On tablets the anchor's screen x and y become
        // the offsets from the top-start corner, so an anchor at (120, 300) places the popup's
        // corner at (120, 300).
        if (!DeviceTypes.isTablet()) {
            showAtLocation(anchor, Gravity.CENTER, DEFAULT_VALUE, DEFAULT_VALUE)
        } else {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            showAtLocation(anchor, Gravity.TOP or Gravity.START, location[0], location[1])
        }
    }

    companion object {
        /**
         * The zero offset used when the popup is centered.
         */
        const val DEFAULT_VALUE = 0
    }
}
