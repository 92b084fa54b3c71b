/*
 * Sets up two tooltip views on the order screen from the list of tip keys still to show, and
 * records dismissals. bindTips shows each tip only when its key is in the list, places the
 * favorites tip just below the action bar, and anchors the other tip to the host's switch.
 * saveDismissedTips hands the list to the host's user settings.
 */
package app.lansara

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ads2.DeviceTypes
import app.tooltips.TooltipBinder
import app.ui.overlay.AnchorRectUtils
import com.appsflyer.R
import com.evsanor.camdennews.android.R.id as ViewIds
import com.evsanor.pressreader.android.tooltips.ToolTipView
import com.evsanor.pressreader.android.ui.OrderFragment

class LansaRaBinder(activity: Activity, val host: OrderFragment, view: View) : TooltipBinder(activity, view) {

    override fun bindTips(view: View, tips: List<String>) {
        val actionBarHeight = host.resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material)
        // The margin is 5 density-scaled pixels less than the action bar height. For example, a
        // 112px bar at density 2 gives 112 − 10 = 102.
        val favoritesTopMargin = (actionBarHeight - 5 * DeviceTypes.density).toInt()

        val tipFavorites = view.findViewById<ToolTipView>(ViewIds.tipsFavorites)
        tipFavorites.textView.setText(com.evsanor.camdennews.android.R.string.tips_order_favorites_appear_first)
        // The favorites tip needs both its key in the list and the order model's permission.
        val favoritesVisible = tips.contains("order_favorites_invisibility")
                && host.orderModel().canShowFavoritesTip()
        tipFavorites.visibility = if (favoritesVisible) View.VISIBLE else View.GONE
        tipFavorites.setArrowVisibility(false, true, false, false)
        (tipFavorites.arrowView.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.RIGHT
        (tipFavorites.layoutParams as RelativeLayout.LayoutParams).topMargin = favoritesTopMargin

        val tipIxnotor = view.findViewById<ToolTipView>(ViewIds.tipsIxnotor)
        tipIxnotor.textView.setText(com.evsanor.camdennews.android.R.string.tips_order_ixnotor_download_when_available)
        tipIxnotor.visibility = if (tips.contains("order_ixnotor_invisibility")) View.VISIBLE else View.GONE
        // Both rects stay empty (all zeros) when the host has no switch.
        val toggleRect = Rect()
        val tipRect = Rect()
        host.ixnoTorSwitch?.let {
            AnchorRectUtils.computeAnchorRects(it, toggleRect, tipRect)
        }
        if (!DeviceTypes.isTablet()) {
            // On phones the text width is 90% of the switch rect. For example, 200px gives 180px,
            // and an empty rect gives zero width.
            tipIxnotor.textView.width = (toggleRect.width() * 0.9f).toInt()
            tipIxnotor.textView.maxLines = 3
        }
        tipIxnotor.positionAt(mutableListOf(), toggleRect, tipRect, ToolTipView.TipArrowPosition.Right, ToolTipView.TipArrowPosition.BottomEnd)
    }

    override fun saveDismissedTips(tips: List<String>) {
        // Only the ixnotor key is passed to the save; the favorites key is not.
        host.userSettings.saveTips(tips, "order_ixnotor_invisibility")
    }
}
