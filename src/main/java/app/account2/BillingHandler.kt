package app.account2

import android.os.Bundle
import android.text.TextUtils
import app.ads2.BillingLogEvents
import app.ads2.DeviceTypes
import app.billing.BillingServiceFacade
import app.billing.PurchasesEmitterListener
import app.common.BaseAuthorizer
import app.di4.AppContainer
import app.payment.PaymentFragment
import app.widgets.AuthorizationPrompt
import billing.PurchasesQuery
import billing.QueryPurchasesTask
import billing.QueryPurchasesTimeout
import billing.util.BillingLog
import billing.util.ImmutableLists
import java.lang.ref.WeakReference
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.BiFunction

class BillingHandler(val owner:Any) :
    BaseAuthorizer.FailureListener, ObservableOnSubscribe<Any?>, BiFunction<Any?, Any?, Any?>, AuthorizationPrompt.Listener,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {

    override fun subscribe(emitter:ObservableEmitter<Any?>) {
        val a1 = owner as BillingServiceFacade
        // Queries one-time products and subscriptions in turn
        for (productType in listOf("inapp", "subs")) {
            val builder = PurchasesQuery.Builder()
            builder.productType = productType
            // Never true here, since the list holds only non-null strings.
            if (productType == null) throw IllegalArgumentException("Product type must be set")
            val purchase = PurchasesQuery(builder)
            val z = productType == "subs"
            val billingClient = a1.billingClient
            val listener = PurchasesEmitterListener(emitter, z)
            val type = purchase.productType
            // When the client is not ready, the listener gets an error result and an empty list
            // right away instead of a query.
            if (!billingClient.d()) {
                val logger = billingClient.f
                val result = com.android.billingclient.api.f_2.j
                logger.log(BillingLogEvents.create(2, 9, result))
                listener.onResponse(result, ImmutableLists.EMPTY)
            } else {
                if (TextUtils.isEmpty(type)) {
                    BillingLog.warn("BillingClient", "Please provide a valid product type.")
                    val logger = billingClient.f
                    val result = com.android.billingclient.api.f_2.e
                    logger.log(BillingLogEvents.create(50, 9, result))
                    listener.onResponse(result, ImmutableLists.EMPTY)
                } else {
                    // The query gets a 30 second timeout; when it fires, QueryPurchasesTimeout
                    // reports through the same listener.
                    val b = billingClient.k(
                        QueryPurchasesTask(
                            billingClient,
                            type,
                            listener
                        ), 30000L, QueryPurchasesTimeout(billingClient, listener), billingClient.g()
                    )
                    // A null return means the task was not scheduled, so the listener is told now
                    // rather than waiting forever.
                    if (b === null) {
                        val result = billingClient.i()
                        billingClient.f.log(BillingLogEvents.create(25, 9, result))
                        listener.onResponse(result, ImmutableLists.EMPTY)
                    }
                }
            }
        }
    }
    override fun onAuthorizationRequested(str:String?) {
        val b1 = owner as PaymentFragment
        val bundle = Bundle()
        // Marks the login as started from payment so the flow can go back there.
        bundle.putBoolean("return_to_payment", true)
        val a = b1.dialogRouter
        // With no dialog router nothing is shown and the request is dropped silently.
        if (a != null) {
            val path = AppContainer.current().billingClient
            // Request code 2002 is how the result is tied back to this fragment.
            bundle.putInt("requestForResult", 2002)
            val path1 = path.dialogFactory.create(bundle)
            // Held weakly so the dialog does not keep a destroyed payment fragment alive.
            path1.resultFragment = WeakReference(b1)
            path1.resultListener = b1.fragmentListener
            // Tablets show the dialog through the child fragment manager; phones push it as a full
            // fragment.
            if (DeviceTypes.isTablet()) {
                val fragmentManager = a.childFragmentManager
                if (fragmentManager != null) {
                    path1.show(fragmentManager, "AuthorizationFragment")
                }
            } else {
                a.showFragment(path1)
            }
        }
    }

    override fun onFailure() {
        val authController = owner as AuthorizationController
        authController.finish()
    }
    /**
     * The owner must return a Pair, otherwise the cast throws.
     */
    override fun apply(t:Any?, u:Any?):Any? {
        val a = owner as Function2<Any?,Any?,Any?>
        return a.invoke(t,u) as Pair<*,*>
    }

}
