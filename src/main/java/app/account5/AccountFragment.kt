package app.account5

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
}
