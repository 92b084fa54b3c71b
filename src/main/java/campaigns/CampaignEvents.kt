package campaigns

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Changes of the gift campaigns (a gift claimed, a campaign updated on the server), for the campaign
 * screens to reload.
 */
object CampaignEvents {
    private val changes = PublishSubject.create<Any>()

    @JvmStatic
    fun stream(): Observable<Any> = changes.hide()

    @JvmStatic
    fun post(change: Any) {
        changes.onNext(change)
    }
}
