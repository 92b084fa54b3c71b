/*
 * Routes a view click by kind. The actions are a back press, a secondary account action, closing
 * settings, returning to the main screen, or, for any other kind, clearing a list's selection.
 */
package app.click

import android.view.View
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import java.util.HashSet
import locator.ServiceLocator
import pages.ContentFragment
import preferences.SettingsFragment
import app.translate.ListFragment

class ViewClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind) {
            // Same action as ToggleClickListener kind 0.
            0 -> (target as ImageGalleryFragment?)!!.requireActivity().onBackPressed()
            1 -> (target as CreateAccountView?)!!.listener?.onSecondaryClick()
            2 -> (target as SettingsFragment?)!!.finish()
            3 -> {
                val v = target as ContentFragment
                ServiceLocator.current().navigationController.openMainScreen(v.routerFragment, false)
            }
            else -> {
                val v = target as ListFragment
                // The selection is reset and then updated with an empty set, so the list is left
                // with no items selected.
                v.resetSelection()
                v.updateSelection(HashSet())
            }
        }
    }
}
