package com.evsanor.pressreader.android.ui

import analytics.AnalyticsTracker
import app.base.BaseFragment

/**
 * Base of the order screens; their toolbar and close buttons leave through navigateBack.
 */
abstract class OrderFragment : BaseFragment() {

    /**
     * Goes back as the back key does: the router pops the top screen unless that screen handles
     * the press itself.
     */
    open fun navigateBack() {
        routerFragment?.handleBack()
    }

    /** Where the order screen reports the taps on its offers. */
    abstract val analyticsService: AnalyticsTracker

    /** Shows page [page] of the order screen, scrolling to it when [smoothScroll]. */
    abstract fun showPage(page: Int, smoothScroll: Boolean, addToBackStack: Boolean)

    /** The dialog shown over the order screen, if one is up; cleared when it is cancelled. */
    var dialog: android.app.Dialog? = null

    /** The order screen's view model, told of the taps on its dialogs. */
    abstract val viewModel: ViewModel

    interface ViewModel {
        fun onAction(action: OrderAction)
    }
}
