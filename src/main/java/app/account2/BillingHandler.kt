/*
 * Bundles four unrelated callbacks whose meaning depends on the runtime type of owner; each method
 * casts owner and throws ClassCastException on a mismatch. As an Observable source it queries
 * one-time and subscription purchases. As a prompt listener it opens the sign-in dialog over a
 * payment fragment. As a failure listener it finishes the controller. As a BiFunction it calls a
 * two-argument function that must return a Pair.
 */
package app.account2

import android.os.Bundle
import app.ads2.DeviceTypes
import app.billing.BillingServiceFacade
import app.billing.PurchasesEmitterListener
import app.common.BaseAuthorizer
import app.di4.AppContainer
import app.payment.PaymentFragment
import app.widgets.AuthorizationPrompt
import com.android.billingclient.api.QueryPurchasesParams
import java.lang.ref.WeakReference
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.BiFunction

class BillingHandler(val owner:Any) :
    BaseAuthorizer.FailureListener, ObservableOnSubscribe<Any?>, BiFunction<Any?, Any?, Any?>, AuthorizationPrompt.Listener {

    override fun subscribe(emitter:ObservableEmitter<Any?>) {
        val a1 = owner as BillingServiceFacade
        // Queries one-time products and subscriptions in turn
        for (productType in listOf("inapp", "subs")) {
            val purchase = QueryPurchasesParams.newBuilder().setProductType(productType).build()
            // Tells the emitter listener whether these are subscriptions; both queries run
            // asynchronously, so their results may reach the emitter in either order.
            val z = productType == "subs"
            val billingClient = a1.billingClient
            val listener = PurchasesEmitterListener(emitter, z)
            billingClient.queryPurchasesAsync(purchase, listener)
        }
    }
    override fun onAuthorizationRequested(str:String?) {
        val b1 = owner as PaymentFragment
        val bundle = Bundle()
        bundle.putBoolean("return_to_payment", true)
        val a = b1.dialogRouter
        // Without a dialog router the request is ignored.
        if (a != null) {
            val path = AppContainer.current().billingClient
            bundle.putInt("requestForResult", 2002)
            val path1 = path.dialogFactory.create(bundle)
            path1.resultFragment = WeakReference(b1)
            path1.resultListener = b1.fragmentListener
            // Tablets show the dialog in the router's child fragment manager, while phones push it
            // onto the router itself.
            if (DeviceTypes.isTablet()) {
                val fragmentManager = a.childFragmentManager
                if (fragmentManager != null) {
                    path1.show(fragmentManager, "AuthorizationFragment")
                }
            } else {
                a.add(path1)
            }
        }
    }

    override fun onFailure() {
        val authController = owner as AuthorizationController
        authController.finish()
    }
    override fun apply(t:Any?, u:Any?):Any? {
        val a = owner as Function2<Any?,Any?,Any?>
        return a.invoke(t,u) as Pair<*,*>
    }

}
