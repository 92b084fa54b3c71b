/*
 * Hides the search keyboard as soon as the hub list scrolls vertically.
 */
package app.localstore

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.SearchView

internal class SearchScrollListener(private val host: PublicationsHubFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A zero dy comes from horizontal scrolls and from layout passes, and leaves the input
        // open.
        if (dy != 0) {
            host.searchBar?.findViewById<SearchView>(R.id.search)?.dismissInput()
        }
    }
}
