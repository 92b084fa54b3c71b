/*
 * One click listener serves two callers, chosen by viewId: 0 treats owner and region as a
 * RegionsAdapter and a Region and reports the selection; any other value treats them as a
 * HistoryItem2 and a HistoryItem, logs a history search and sets the query text.
 */
package app.publications.ui

import android.view.View
import app.navigation.ActivityUtils
import app.di4.AppContainer
import app.search.HistoryItem
import app.search.HistoryItem2
import com.evsanor.pressreader.android.publications.model.Region

class RegionClickListener(private val owner: Any, private val region: Any, private val viewId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(viewId) {
            0 -> {
                (owner as RegionsAdapter).listener?.onRegionSelected(region as Region)
            }
            else -> {
                (owner as HistoryItem2).run {
                    val item = region as HistoryItem
                    // Inside run, this.owner is the HistoryItem2's own owner, not this listener's
                    // owner field.
                    AppContainer.current().crashReporter
                        .logSearch(ActivityUtils.getActivity(this.owner.activityProvider()), "history", item.text)
                    this.owner.searchView.setQuery(item.text, true)
                }
            }
        }
    }
}
