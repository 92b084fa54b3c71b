package app.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.BaseFragment
import app.di4.AppContainer
import app.platform.NetworkState
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service

/**
 * The information screen of the current service: the page its configuration links to, or else
 * the service's details in the router inside this screen.
 */
open class ServiceInfoFragment : BaseFragment() {

    /** url: the page that tells about the service; empty when it has none. */
    class Links(val url: String)

    class Config(val links: Links)

    var config = Config(Links(""))

    /** The build's offline flavour. */
    val offlineModeEnabled: Boolean
        get() = NetworkState.offlineMode

    /** The router inside this screen; there once the view is created. */
    val childRouterFragment: RouterFragment
        get() = childFragmentManager.findFragmentByTag(CHILD_ROUTER) as RouterFragment

    fun currentService(): Service? = AppContainer.current().serviceManager.getCurrentService()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.service_info_child_router }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentByTag(CHILD_ROUTER) == null) {
            childFragmentManager.beginTransaction().add(view.id, RouterFragment(), CHILD_ROUTER).commitNow()
        }
    }

    companion object {
        private const val CHILD_ROUTER = "child_router"
    }
}
