package app.account5

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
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

    /** True once the screen is being removed or its activity is finishing. */
    fun isFinishing(): Boolean = isRemoving || activity?.isFinishing ?: true

    /** The router the account pages are shown in. */
    val childRouterFragment: RouterFragment
        get() = routerFragment

    /** Shows the sign-in button only while the current service is not signed in. */
    fun updateSignInButton(button: TextView?) {
        val signedIn = AppContainer.current().serviceManager.getCurrentService()?.isAuthorized() == true
        button?.visibility = if (signedIn) View.GONE else View.VISIBLE
    }

    /** Brings the profile part of [view] up to date with the current service. */
    fun updateProfile(view: View) {
        updateSignInButton(view.findViewById(R.id.sign_in_button))
    }

    /** Lays [view] out again after a change of the screens in the router. */
    fun refreshLayout(view: View) {
        view.requestLayout()
    }

    companion object {
        /** Shows the buttons in [view] again and hides the progress shown while they were busy. */
        @JvmStatic
        fun bindButtons(fragment: AccountFragment, view: View, progressBar: View) {
            progressBar.visibility = View.GONE
            view.visibility = View.VISIBLE
            fragment.updateProfile(view)
        }

        /** Sets [view] up for the current service. */
        @JvmStatic
        fun configureView(fragment: AccountFragment, view: View) {
            fragment.updateProfile(view)
        }
    }
}
