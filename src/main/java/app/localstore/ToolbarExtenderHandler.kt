package app.localstore

import android.view.View

/**
 * Shows the extended part of the toolbar while the screen has tabs to put in it.
 */
internal class ToolbarExtenderHandler(private val fragment: PublicationDetailsFragment) : (Boolean?) -> Unit {
    override fun invoke(extended: Boolean?) {
        fragment.toolbarExtender?.visibility = if (extended == true) View.VISIBLE else View.GONE
    }
}
