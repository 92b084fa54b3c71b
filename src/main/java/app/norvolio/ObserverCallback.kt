/*
 * LiveData observer shared by two owners, selected by kind. Kind 0 reacts to the Main activity's
 * IssuesPresenter states: it updates the splash screen during authorization and loading, shows a
 * GDPR consent dialog, or, on Closed, lays out the navigation bar, returns to the home tab and
 * handles the launch intent. Any other kind passes interests from a Resource to the search results
 * view's controller. The value is untyped and cast per branch, so an observer registered with the
 * wrong kind fails with ClassCastException.
 */
package app.norvolio

import android.app.AlertDialog
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import app.common.Resource
import fragments.DialogContent
import java.util.ArrayList
import publications.LoginController
import app.ui.CancelDialogListener
import app.ui.MultiActionClickListener
import app.ui.SplashFragment2

class ObserverCallback(
    val owner: Any,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val activity = owner as Main
                val state = value as IssuesPresenter?
                state?.let {
                    when (it) {
                        IssuesPresenter.Authorization -> {
                            // The safe cast makes each splash branch do nothing unless the article
                            // fragment is a SplashFragment2.
                            val splash = activity.findArticleFragment() as? SplashFragment2
                            splash?.restoreButtons()
                        }
                        IssuesPresenter.Closed -> {
                            // The !! requires navigationBarController to hold a value by the time
                            // Closed arrives. When the bar is hidden, the fragment container's
                            // bottom margin is also set to 0.
                            if (activity.navigationBarController.value!!.isVisible()) {
                                activity.navigationBarContainer.visibility = View.VISIBLE
                            } else {
                                activity.navigationBarContainer.visibility = View.GONE
                                val layoutParams = activity.findViewById<View>(
                                    R.id.fragment_container_view
                                ).layoutParams as ViewGroup.MarginLayoutParams
                                layoutParams.bottomMargin = 0
                            }
                            val backStack = ArrayList<Fragment>()
                            // size() is checked first, so indexing size() - 1 never runs on an
                            // empty router.
                            if (activity.dialogRouterFragment.size() > 0) {
                                val top = activity.dialogRouterFragment
                                    .fragments()[activity.dialogRouterFragment.size() - 1]
                                if (top is DialogContent) {
                                    backStack.add(top)
                                }
                            }
                            // The home tab is selected before the dialog stack changes. If a
                            // dialog is on top, it is dismissed; otherwise the article fragment,
                            // when one exists, is pushed onto the dialog router.
                            activity.navigateToHomeTab()
                            if (activity.isDialogOnTop()) {
                                activity.dialogRouterFragment.dismissTop()
                            } else {
                                val article = activity.findArticleFragment()
                                if (article != null) {
                                    activity.dialogRouterFragment.push(article)
                                }
                            }
                            // The activity's current intent is handled last, after the navigation
                            // state has been reset.
                            activity.handleIntent(activity.intent)
                        }
                        IssuesPresenter.Loading -> {
                            val splash = activity.findArticleFragment() as? SplashFragment2
                            splash?.showSigningInState()
                        }
                        IssuesPresenter.GDPR -> {
                            val splash = activity.findArticleFragment() as? SplashFragment2
                            splash?.let {
                                val dialogView = LayoutInflater.from(it.view?.context)
                                    .inflate(R.layout.gdpr_consent_dialog, null)
                                val content = dialogView.findViewById<View>(
                                    R.id.consent_dialog_content
                                ) as TextView
                                // LinkMovementMethod makes the links in the HTML-parsed consent
                                // text clickable.
                                content.movementMethod = LinkMovementMethod.getInstance()
                                content.text = Html.fromHtml(it.getString(R.string.gdpr_banner_content))
                                // The dialog has no title, and cancelling it goes to
                                // CancelDialogListener built around the splash fragment.
                                val dialog = AlertDialog.Builder(it.view?.context)
                                    .setTitle(null as CharSequence?)
                                    .setView(dialogView)
                                    .setOnCancelListener(CancelDialogListener(it))
                                    .show()
                                // The OK listener is attached after show(), so it can be given the
                                // created dialog along with the fragment and 0.
                                dialogView.findViewById<View>(R.id.consent_dialog_ok)
                                    .setOnClickListener(MultiActionClickListener(it, dialog, 0))
                            }
                        }
                        else -> {}
                    }
                }
            }
            else -> {
                // Other kinds treat owner as the search results view and value as a Resource.
                val presenter = owner as SearchResultsInterestsView
                val resource = value as Resource<*>
                val controller = presenter.controller
                // Updates are skipped while the view has no controller.
                if (controller != null) {
                    // Missing data becomes an empty list, so updateList always receives a list.
                    val interests = resource.data as List<*>? ?: emptyList<Any>()
                    LoginController.updateList(controller, interests)
                }
            }
        }
    }
}
