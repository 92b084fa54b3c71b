/*
 * Click handler for a configurable account menu item. It runs the item's action with the screen's
 * child router, current service, popup flag and the menu item's url, then reattaches the buttons.
 */
package app.service

import android.view.View
import android.view.ViewGroup
import app.account5.AccountFragment
import app.navigation.DefaultMenuItem
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.publications.model.MenuItem

class MenuItemClickListener(
    private val item: DefaultMenuItem,
    private val fragment: AccountFragment,
    private val accountMenuItem: MenuItem,
    private val view: View,
    private val progress: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        item.action.invoke(
            fragment.childRouterFragment,
            fragment.serviceHolder.service,
            fragment.isPopupOpen,
            accountMenuItem.url
        )

        // This cast throws if the selectable buttons view is not a ViewGroup.
        val buttonsContainer = view.findViewById<View>(R.id.selectable_buttons_configurable) as ViewGroup

        fragment.attachButtons(buttonsContainer, progress)
    }

}
