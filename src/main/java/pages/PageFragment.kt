package pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.BaseFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * A page of the service, with a router of its own for the screens opened from the page.
 */
open class PageFragment : BaseFragment() {

    /** The router of the screens opened inside the page. */
    val childRouterFragment: RouterFragment
        get() = childFragmentManager.findFragmentById(R.id.page_child_router) as RouterFragment

    /** Whether the page's content has loaded. */
    var isLoaded = false

    /** Path of the service's site page shown here, the "page_id" argument; null for the site's start page. */
    val pageId: String?
        get() = arguments?.getString("page_id")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.page_child_router }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.page_child_router, RouterFragment()).commitNow()
        }
    }
}
