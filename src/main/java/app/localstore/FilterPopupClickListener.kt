/*
 * Opens the filter menu as a popup anchored to the filter button, filled from the fragment's menu
 * items and routing item clicks to the fragment's handler. The popup is kept in contentLoader, so
 * each click replaces the stored popup with a new one.
 */
package app.localstore

import android.view.View
import android.widget.ImageButton
import app.menu.MenuAdapter
import app.ui.overlay.MenuPopup
import android.view.Gravity

internal class FilterPopupClickListener(private val fragment: PublicationDetailsFragment,
                                        private val button: ImageButton) : View.OnClickListener {
    override fun onClick(v: View?) {
        val host = fragment
        val anchor = button

        // Build and show the filter popup
        host.contentLoader = MenuPopup.create(anchor.context).apply {
            anchorView = anchor
            setAdapter(MenuAdapter(anchor.context, host.menuItems))

            itemClickListener = host.onMenuItemClick

            setGravity(Gravity.CENTER_VERTICAL)
            show()
        }
    }
}
