/*
 * A pull-to-refresh gesture on the layout asks the owner's view model to refresh.
 */
package app.localstore

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class PullToRefreshListener(
    val owner: PublicationsHubFragment
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        owner.viewModel.refresh()
    }
}
