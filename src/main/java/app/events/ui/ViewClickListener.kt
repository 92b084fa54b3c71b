/*
 * Handles a view click by casting the target and running the action that the type value selects.
 * The actions are: go back through the router, open the publications editor, show the advanced
 * search popup, or track the click and switch the order page. In the search branch, the popup is
 * built once and kept on the search view for later clicks.
 */
package app.events.ui

import android.view.View
import app.search.AdvancedSearchItem
import app.search.SearchSelectionListener
import app.popup.webview.PopupWebDialog
import com.evsanor.pressreader.android.ui.OrderFragment
import app.di4.AppContainer
import homefeed.BaseHomeFragment

/**
 * Target must be the class that type casts to: 0 ViewEventFragment, 1 BaseHomeFragment, 2 AdvancedSearchItem,
 * any other value OrderFragment.
 */
internal class ViewClickListener(
    private val target: Any?,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val accountFragment = target as ViewEventFragment
                val router = accountFragment.routerFragment
                // With no router fragment the click does nothing.
                if (router != null) {
                    router.handleBack()
                }
            }
            1 -> {
                val cur = target as BaseHomeFragment<*, *, *>
                cur.openPublicationsEditor(false)
            }
            2 -> {
                val item = target as AdvancedSearchItem
                val searchView = item.owner.searchView

                // The search is prepared before the popup is looked up or created.
                searchView.prepareSearch()
                // The popup is created only on first use, then stored and reused, so its listener
                // wiring happens once.
                if (searchView.popup == null) {
                    searchView.popup = PopupWebDialog(
                        searchView.activity,
                        null,
                        AppContainer.current.serviceProvider.current
                    ).apply {
                        // Links the popup back to the search view and routes its menu selections
                        // through a SearchSelectionListener on the same view.
                        this.searchView = searchView
                        menuController = SearchSelectionListener(searchView)
                    }
                }

                (searchView.popup as PopupWebDialog?)?.showAdvSearch(searchView.query)
            }
            else -> {
                val fragment = target as OrderFragment
                // The click is tracked before the page changes.
                fragment.analyticsService.trackClick()
                fragment.showPage(2, false, false)
            }
        }
    }
}
