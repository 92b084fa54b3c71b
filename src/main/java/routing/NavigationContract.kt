package routing

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.navigation.NavigationContract.TabId
import app.navigation.NavigationContract.TabLabelProvider
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.view.NavigationBarButton

/**
 * Builds the launcher's bottom navigation bar: whether it is shown, and its tabs.
 */
abstract class NavigationContract {

    abstract val shouldShowNavBar: Boolean

    /**
     * Adds the tabs to the bar; their clicks open the screens in the router.
     */
    abstract fun populateNavBar(router: RouterFragment?, context: Context, navigationBar: ViewGroup)

    /** Names the tabs for analytics and accessibility. */
    abstract val tabProvider: TabLabelProvider

    /** Gives the labels the tab buttons are shown with; the tab names unless a builder has its own. */
    open val labelProvider: TabLabelProvider
        get() = tabProvider

    /**
     * Adds one tab button to the bar; the selected icon is shown while its screen is on top.
     */
    fun addTab(
        id: Int,
        name: TabId,
        context: Context,
        navigationBar: ViewGroup,
        title: Int,
        iconNormal: Int,
        iconSelected: Int,
        listener: View.OnClickListener,
    ) {
        val button = NavigationBarButton(context, null)
        button.configure(id, name, title, iconNormal, iconSelected, true, listener, labelProvider)
        navigationBar.addView(button)
    }
}
