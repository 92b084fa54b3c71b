package app.di4

import android.content.Context
import app.billing.BillingService
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import dagger.internal.Factory
import javax.inject.Provider

class BillingClientFactory(
    @JvmField val billingModule: BillingModule,
    @JvmField val contextProvider: Provider<Context>
) : Factory<Any> {
    /**
     * Builds a new BillingService on each call.
     */
    override fun get(): Any {
        val builder = BillingClient.newBuilder(contextProvider.get())
        // The flags are passed to PendingPurchasesParams as given; their meaning is not shown here.
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        return BillingService(builder)
    }
}
