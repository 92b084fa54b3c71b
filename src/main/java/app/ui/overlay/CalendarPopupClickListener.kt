/*
 * When showPopup is true, a click opens the calendar popup. Its width starts at eight 44 dp cells,
 * is raised to fit the trigger view plus the background padding, and is capped at half the screen
 * width on tablets. The shared content view is detached from any old parent and placed in the new
 * popup. Tablets anchor the popup to the trigger view, while phones center it in the window. The
 * popup is then stored on calendarView and a refresh is posted. When showPopup is false, a click
 * does nothing.
 */
package app.ui.overlay

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.ads2.DeviceTypes
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.CalendarView
import androidx.core.content.ContextCompat
import app.navigation.ActivityUtils
class CalendarPopupClickListener(
    private val showPopup: Boolean,
    private val calendarView: CalendarView
) : View.OnClickListener {

    override fun onClick(view: View) {
        var popupWidth: Int
        if (showPopup) {
            val popup = FixedPopupWindow(calendarView.context)
            val padding = Rect()
            popup.background.getPadding(padding)
            val density = DeviceTypes.density
            // Example: at density 2.0 each cell is 88 px, so the width is 704 px.
            popupWidth = (44 * density).toInt() * 8
            val triggerViewWidth = if (calendarView.triggerView == null) 0 else calendarView.triggerView!!.width
            // A null trigger view counts as width 0, so the floor is just the padding.
            val minWidth = padding.left + padding.right + triggerViewWidth
            if (popupWidth < minWidth) {
                popupWidth = minWidth
            }
            val maxPopupWidth = (DeviceTypes.getScreenSize(calendarView.context).x * 0.5).toInt()
            // On a 1600 px-wide tablet the width cannot exceed 800; phones keep the computed width
            // even if it is wider.
            if (DeviceTypes.isTablet() && popupWidth > maxPopupWidth) {
                popupWidth = maxPopupWidth
            }
            popup.width = popupWidth
            popup.setBackgroundDrawable(
                ContextCompat.getDrawable(calendarView.context, R.drawable.drawable_pop_up_bg)
            )
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // A view can have only one parent, so a content view left attached by an earlier popup
            // must be removed before it is set again.
            if (calendarView.popupContentView == null) {
                calendarView.createPopupContentView()
            } else if (calendarView.popupContentView!!.parent != null) {
                val parent = if (calendarView.popupContentView == null)
                    null as ViewGroup?
                else if (calendarView.popupContentView!!.parent is ViewGroup)
                    calendarView.popupContentView!!.parent as ViewGroup
                else null as ViewGroup?
                if (parent != null) {
                    parent.removeView(calendarView.popupContentView)
                }
            }
            popup.contentView = calendarView.popupContentView
            popup.setOutsideTouchable(true)
            popup.setTouchable(true)
            popup.setFocusable(true)
            // Zero specs are UNSPECIFIED, so measuredHeight gives the content's natural height for
            // the offset below.
            calendarView.popupContentView?.measure(0, 0)
            val activity = ActivityUtils.getActivity(calendarView.context)
            if (activity != null) {
                if (DeviceTypes.isTablet()) {
                    val triggerViewRect = Rect()
                    val screenRect = Rect(0, 0, activity.window.decorView.width, activity.window.decorView.height)
                    AnchorRectUtils.computeViewRect(calendarView.triggerView, triggerViewRect, screenRect)
                    val bottom = triggerViewRect.bottom
                    val popupHeight = calendarView.popupContentView?.measuredHeight ?: 0
                    // Example: with a trigger bottom of 500 and a popup height of 300, the offset
                    // is -300, lifting the popup above the anchor; a negative result instead
                    // shifts it up by the trigger height plus the top padding.
                    val anchorViewOffset = if (bottom - popupHeight >= 0) {
                        -(calendarView.popupContentView?.measuredHeight ?: 0)
                    } else {
                        -((calendarView.triggerView?.measuredHeight ?: 0) + padding.top)
                    }
                    val padRightOffset = -padding.left
                    popup.showAsDropDown(calendarView.triggerView, padRightOffset, anchorViewOffset)
                } else {
                    // Gravity 17 is Gravity.CENTER, so on phones the popup is centered in the
                    // window.
                    popup.showAtLocation(activity.window.decorView, 17, 0, 0)
                }
            }
            // This runs even when no activity was found and nothing was shown.
            calendarView.popup = popup
            calendarView.post { calendarView.refresh() }
        }
    }
}
