/*
 * Requests search suggestions for a typed query, replacing any suggestion request still pending.
 */
package app.publications

import app.account4.SearchRequests
import app.common.Resource
import io.reactivex.android.schedulers.AndroidSchedulers

internal class PublicationsQueryHandler(
    private val presenter: SearchRepository
) : (String?) -> Unit {

    override fun invoke(query: String?) {
// A null or empty query cancels pending suggestions and sets them to Idle.
if (query.isNullOrEmpty()) {
    presenter.suggestDisposable.clear()
    presenter.suggestions.value = Resource.Idle()
    return
}

// Clearing first drops the previous subscription, so results for an older query do not arrive
// after newer ones.
presenter.suggestDisposable.clear()

presenter.suggestDisposable.add(
    SearchRequests.getRecommendations(query, 8).x().observeOn(AndroidSchedulers.mainThread()).subscribe(
        PublicationsQueryHandlerSuccess(presenter),
        PublicationsQueryHandlerError(presenter)
    )
)

    }
}
