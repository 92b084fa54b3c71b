package app.billing

import app.account4.ArticleTextHandler
import app.callbacks.PurchaseAcknowledger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * The app's side of the Play store: it connects the billing client, loads the purchases the user
 * owns (one-time products and subscriptions) and acknowledges the ones the store has not yet
 * seen acknowledged. A purchase stays marked as in progress until it is acknowledged.
 */
class BillingServiceFacade(builder: BillingClient.Builder) : PurchasesUpdatedListener, BillingClientStateListener {

    /** True while a purchase waits for its acknowledgement. */
    val purchaseInProgress: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** The purchases the user owns, as last loaded from the store. */
    val purchases: BehaviorSubject<List<Purchase>> = BehaviorSubject.createDefault(emptyList())

    /** The store's client, from the builder app.di4.BillingClientFactory prepares for the app's context. */
    val billingClient: BillingClient = builder.setListener(this).build()

    init {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        ArticleTextHandler(this).onBillingSetupResult(billingResult)
    }

    override fun onBillingServiceDisconnected() {
        val forest = Timber.Forest
        forest.tag("Payment")
        forest.d("billing service disconnected")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, updated: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && updated != null) {
            handlePurchases(updated)
        }
    }

    /**
     * Acknowledges the purchase with the store; [callback] runs once the store confirmed it (a
     * failure is retried, see [PurchaseAcknowledger]).
     */
    fun acknowledge(purchase: Purchase, callback: () -> Unit) {
        purchaseInProgress.onNext(true)
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            PurchaseAcknowledger(purchase, this, callback).onAcknowledged(result)
        }
    }

    private fun handlePurchases(owned: List<Purchase>) {
        val known = purchases.value.orEmpty()
        purchases.onNext((known.filter { old -> owned.none { it.purchaseToken == old.purchaseToken } }) + owned)
        for (purchase in owned) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                acknowledge(purchase) {}
            }
        }
    }

    /**
     * Takes the purchases loaded by a query (a pair of "are subscriptions" and the list).
     */
    class PurchasesCallback(private val facade: BillingServiceFacade) : Consumer<Any?> {
        override fun accept(result: Any?) {
            @Suppress("UNCHECKED_CAST")
            val loaded = (result as Pair<Boolean, List<Purchase>>).second
            facade.handlePurchases(loaded)
        }
    }
}
