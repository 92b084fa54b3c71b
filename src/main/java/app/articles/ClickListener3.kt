/*
 * One click listener that picks among four handlers by action. It covers back navigation,
 * text-view mode, opening a service's info and toggling the publications filter. A target that
 * does not match its branch's cast throws ClassCastException.
 */
package app.articles

import android.view.View
import app.events.PageModes
import app.service.ServiceDetailsFragment
import app.service.ServiceInfoFragment
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import navigation.pageController

// action selects the target's type and what a click does to it
class ClickListener3(val target : Any, val action : Int) : View.OnClickListener {
    override fun onClick(view: View?) {

        when(action) {
            0 -> {
                target as IssueReader
                // Gives -1 when gestures are not allowed and 1 when they are.
                target.HandleBack(if(target.gesturesAllowed.not()) -1 else 1)
                return
            }
            1 -> {
                target as PageViewToolbar
                target.dispatchAction(PageModes.Mode.TextView, null)
                return
            }
            2 -> {
                target as ServiceInfoFragment
                val url = target.config.links.url
                // without a url the details open in the child router instead
                if (url.isEmpty()) {
                    // The stack is reset first, so the details fragment is pushed onto a cleared
                    // stack.
                    target.childRouterFragment.resetStack()
                    // The id is null when there is no current service. The last two flags are
                    // always opposites, both taken from offlineModeEnabled.
                    target.childRouterFragment.pushFragment(ServiceDetailsFragment
                        .newInstance(target.currentService()?.id, !target.offlineModeEnabled, target.offlineModeEnabled))
                } else {
                    // The activity passed in is null when the fragment has no routerFragment.
                    target.pageController.openUrl(target.routerFragment?.activity, url)
                }
                return
            }
            else -> {
                target as PublicationsFilterView
                target.handler?.onFilterVisibilityChanged()
                return
            }
        }

    }
}
