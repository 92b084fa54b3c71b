package app.account5

import android.os.Bundle
import app.base.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import requests.RequestHandler

/**
 * The account screen, shown for the topic request when accounts are enabled.
 */
class AccountFragment : BaseFragment() {

    /** The question the screen waits on the user's answer to; null when none is open. */
    var pendingRequest: RequestHandler.Request? = null

    /** Subscriptions made for the screen's view; cleared when the view is destroyed. */
    val viewDisposables = CompositeDisposable()

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    /** The page of the account screen on show; 0 is its first page. */
    var currentPage = 0
        private set

    /** Arguments of the page on show; null when it was opened without any. */
    var pageArgs: Bundle? = null
        private set

    /** Shows page [page] of the account screen, handing it [args]. */
    fun navigateTo(page: Int, args: Bundle?) {
        currentPage = page
        pageArgs = args
    }
}
