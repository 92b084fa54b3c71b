/*
 * Runs one of four actions on click, chosen by actionId, and casts target to the type each action
 * expects. The id and target given to the constructor must agree, or the click throws
 * ClassCastException. Ids 1 and 2 change navigation or session state; the last id sends a refresh
 * event to the preferences view model.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.di4.AppContainer
import app.events.PageModes
import preferences.PreferencesEvent
import preferences.PreferencesFragment
import service.ServiceFragment
import session.SessionManager
import status.StatusFragment

class MultiActionClickListener(
    @JvmField val target: Any,
    @JvmField val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                val toolbar = target as PageViewToolbar
                toolbar.selectMode(PageModes.Mode.Title, null)
            }
            1 -> {
                val fragment = target as ServiceFragment
                // Popping to the root before showing the page fragment leaves that fragment as the
                // only screen above the root in the child router.
                fragment.childRouterFragment.popToRoot()
                val pageController = fragment.pageController
                val router = fragment.childRouterFragment
                val destination = pageController.fragmentFactory.createPageFragment()
                router.showFragment(destination, pageController.createArguments(destination))
            }
            2 -> {
                val fragment = target as StatusFragment
                // Session data and app state are cleared only when sessions are enabled, but the
                // first tab is selected in both cases.
                if (AppContainer.current().appConfiguration.sessionSettings.enabled) {
                    SessionManager.instance.clear()
                    AppContainer.current().appState.reset()
                }
                fragment.selectTab(0)
            }
            else -> {
                val fragment = target as PreferencesFragment
                fragment.viewModel.handle(PreferencesEvent.Refresh)
            }
        }
    }
}
