/*
 * Adapts one owner object to three callbacks, each casting it to the type it needs: a billing
 * facade, a newspaper-open presenter or a service. A method called with an owner of another type
 * throws ClassCastException. Billing setup starts a purchases query, dismissal resumes opening an
 * issue, and emitSubscription feeds a Maybe.
 */
package app.account4

import com.android.billingclient.api.BillingResult
import com.evsanor.pressreader.android.core.Service

import app.account2.BillingHandler

import io.reactivex.MaybeEmitter
import io.reactivex.schedulers.Schedulers
import app.billing.BillingServiceFacade

import app.common.OrderHelper

import app.ixdarix.DelayedOpenTask
import app.ixdarix.NewspaperOpenPresenter
import io.reactivex.internal.operators.observable.ObservableCreate

class ArticleTextHandler(val owner: Any) : OrderHelper.DismissListener {
    fun onBillingSetupResult(billingResult: BillingResult) {
        val billingServiceFacade = owner as BillingServiceFacade
        // Any other response code ends here, and no purchases query is started.
        if (billingResult.responseCode == 0 || billingResult.responseCode == 7) {
            val billingHandler = BillingHandler(billingServiceFacade)
            // The billing handler runs on the io scheduler, and its emissions go to the facade's
            // purchases callback.
            ObservableCreate(billingHandler)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    BillingServiceFacade.PurchasesCallback(
                        billingServiceFacade
                    )
                )
        }
    }

    override fun onDismissed(enabled: Boolean) {
        val presenter = owner as NewspaperOpenPresenter
        // When enabled, opening is posted to the UI thread; otherwise ensureDownloaded runs at
        // once on the calling thread with the presenter's current state.
        if (enabled) {
            presenter.activity.runOnUiThread(DelayedOpenTask(presenter, enabled))
        } else {
            presenter.ensureDownloaded(presenter.activity, presenter.onLoaded, enabled, presenter.forceRefresh, presenter.issueLoader.state)
        }
    }

    fun emitSubscription(subscriber: MaybeEmitter<*>) {
        val subscription = ExternalIssueResolver.resolve(owner as Service)
        @Suppress("UNCHECKED_CAST")
        val emitter = subscriber as MaybeEmitter<Any>
        // Delivered at most once: after a success the emitter is disposed, so the completion
        // below only reaches the observer when no subscription was found.
        if (subscription != null) {
            emitter.onSuccess(subscription)
        }
        emitter.onComplete()
    }
}
