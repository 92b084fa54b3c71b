/*
 * Reacts to a connectivity check. When connected it loads search suggestions; otherwise it puts
 * the network error text into the query live data.
 */
package app.publications.hub

import app.di4.AppContainer
import com.evsanor.camdennews.android.R

class NetworkCheckLambda(
    private val presenter: SearchViewModel,
) : Function1<Boolean, Unit> {
    override fun invoke(connected: Boolean) {
        if (connected) {
            presenter.loadSuggestions()
        } else {
            presenter.queryLive.value = AppContainer.current().context.getString(R.string.error_network_error)
        }
    }
}
