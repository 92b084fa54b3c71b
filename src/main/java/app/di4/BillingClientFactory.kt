package app.di4

import android.content.Context
import app.billing.BillingService
import app.ads2.e1_2

class BillingClientFactory(
    @JvmField val billingModule: BillingModule,
    @JvmField val contextProvider: js.a_2<Context>
) : xq.d_2<Any> {
    /**
     * Builds a new BillingService on each call.
     */
    override fun get(): Any {
        val builder = y4.d_2.a_2(contextProvider.get())
        // The flags are passed to e1_2 as given; their meaning is not shown here.
        builder.a = e1_2(true, false, null)
        return BillingService(builder)
    }
}
