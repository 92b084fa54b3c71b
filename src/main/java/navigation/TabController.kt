package navigation

import android.view.ViewGroup
import androidx.core.view.children
import app.base.BaseFragment
import app.di4.AppContainer
import app.navigation.NavigationContract
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.NavigationBarButton

/**
 * Keeps the navigation bar on the tab of the screen the reader is on: the container remembers the
 * tab and the tab's button is shown active.
 */
class TabController {

    /** The screen belongs to the tab: the tab becomes the current one. */
    fun attachToTab(fragment: BaseFragment, tab: NavigationContract.TabId) {
        setCurrentTab(fragment, tab)
    }

    fun selectTab(fragment: BaseFragment, tab: NavigationContract.TabId) {
        setCurrentTab(fragment, tab)
    }

    fun setCurrentTab(fragment: BaseFragment, tab: NavigationContract.TabId) {
        AppContainer.current().currentTab = tab
        // the bar of the screen's activity, when it shows one
        val bar = fragment.activity?.findViewById<ViewGroup>(R.id.navigation_bar) ?: return
        for (button in bar.children.filterIsInstance<NavigationBarButton>()) {
            button.setActive(button.getButtonName() == tab)
        }
    }

    companion object {
        val instance = TabController()
    }
}

/** Marks the tab of the navigation bar the screen belongs to. */
val BaseFragment.navController: TabController
    get() = TabController.instance
