package app.localstore

import android.view.View
import android.widget.ImageButton
import app.menu.MenuAdapter
import app.ui.PopupListWindow

internal class FilterPopupClickListener(private val fragment: PublicationDetailsFragment,
                                        private val button: ImageButton) : View.OnClickListener {
    override fun onClick(v: View?) {
        val host = fragment
        val anchor = button

        // Build and show the filter popup
        host.filterPopup = PopupListWindow.create(anchor.context).apply {
            setAdapter(MenuAdapter(anchor.context, host.menuItems))

            itemClickListener = host.onMenuItemClick

            // The placement flag is passed as given.
            setPlacement(16)
            show()
        }
    }
}
