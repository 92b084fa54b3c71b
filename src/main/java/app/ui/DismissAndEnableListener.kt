/*
 * Closes the popup menu and then switches the fragment's view model into edit mode, whichever
 * position was chosen.
 */
package app.ui

import app.menu.MenuItem2
import app.ui.overlay.MenuPopup

class DismissAndEnableListener(private val dialog: MenuPopup, private val fragment: EditableListFragment) : MenuItem2.PositionListener
{
    override fun onItemSelected(p0: Int)
    {
        dialog.dismiss()
        fragment.viewModel.setEditMode(true)
    }
}
