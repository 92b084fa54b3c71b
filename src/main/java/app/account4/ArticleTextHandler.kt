package app.account4

import com.android.billingclient.api.BillingResult
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.ArticleText

import app.account2.BillingHandler

import io.reactivex.MaybeEmitter
import io.reactivex.schedulers.Schedulers
import lj.BillingServiceFacade

import app.common.OrderHelper

import app.ixdarix.DelayedOpenTask
import app.ixdarix.NewspaperOpenPresenter
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.operators.maybe.MaybeCreate
import io.reactivex.internal.operators.observable.ObservableCreate

class ArticleTextHandler(val owner: Any) : OrderHelper.DismissListener, ArticleText.Listener {
    fun onBillingSetupResult(billingResult: BillingResult) {
        val billingServiceFacade = owner as BillingServiceFacade
        // Codes 0 and 7 both continue to loading purchases; any other setup result is ignored.
        if (billingResult.responseCode == 0 || billingResult.responseCode == 7) {
            val billingHandler = BillingHandler(billingServiceFacade)
            ObservableCreate(billingHandler)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    BillingServiceFacade.PurchasesCallback(
                        billingServiceFacade
                    )
                )
        }
    }

    override fun onChanged(enabled: Boolean) {
        val presenter = owner as NewspaperOpenPresenter
        // When enabled, opening is posted as a delayed task. Otherwise the item opens directly
        // with the current settings.
        if (enabled) {
            presenter.host.post(
                DelayedOpenTask(presenter, enabled),
                presenter.factoryProvider.get().create(presenter.itemId, presenter.itemType)
            )
        } else {
            presenter.open(presenter.host, presenter.item, enabled, presenter.mode, presenter.settings.value)
        }
    }

    fun emitSubscription(subscriber: MaybeEmitter<*>) {
        val subscription = ExternalIssueResolver.findSubscription(owner as Service)
        @Suppress("UNCHECKED_CAST")
        val emitter = subscriber as MaybeCreate.Emitter<Any>
        // Each signal is delivered only while the emitter has not been disposed
        if (subscription != null) {
            // getAndSet to DISPOSED makes delivery happen at most once, even if another thread
            // disposes the emitter concurrently.
            if (emitter.get() !== DisposableHelper.DISPOSED) {
                val previous = emitter.getAndSet(DisposableHelper.DISPOSED)
                if (previous !== DisposableHelper.DISPOSED) {
                    try {
                        emitter.downstream.onSuccess(subscription)
                    } finally {
                        previous?.dispose()
                    }
                }
            }
        }
        // Completion follows a success only if the emitter is still live. After onSuccess it is
        // already disposed, so onComplete fires only when no subscription was found.
        if (emitter.get() !== DisposableHelper.DISPOSED) {
            val previous = emitter.getAndSet(DisposableHelper.DISPOSED)
            if (previous !== DisposableHelper.DISPOSED) {
                try {
                    emitter.downstream.onComplete()
                } finally {
                    previous?.dispose()
                }
            }
        }
    }
}
