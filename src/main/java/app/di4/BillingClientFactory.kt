/*
 * Each get() starts a BillingClient builder on the Context from contextProvider, turns on pending
 * purchases for one-time products, and hands the builder to a new BillingServiceFacade.
 */
package app.di4

import android.content.Context
import app.billing.BillingServiceFacade as BillingService
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import dagger.internal.Factory
import javax.inject.Provider

class BillingClientFactory(
    @JvmField val billingModule: BillingModule,
    @JvmField val contextProvider: Provider<Context>
) : Factory<Any> {
    override fun get(): Any {
        val builder = BillingClient.newBuilder(contextProvider.get())
        // Pending purchases of one-time products are enabled (prepaid plans are not).
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        // The builder itself is passed, not a built BillingClient.
        return BillingService(builder)
    }
}
