/*
 * Turns six loaded inputs into one PaymentData, implementing a function type so an instance can be
 * passed wherever such a function is expected. Each call writes the thumbnail URL into the shared
 * source and updates the same response object before building the result.
 */
package payment

import android.util.SparseArray
import billing.PremiumInfo
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.registration.Subscription
import userdata.UserData

class PaymentDataFactory(
    private val source : PaymentDataSource,
    private val issuesResponse : GetIssuesResponse
) : (
        List<Subscription>,
        SparseArray<UserData>,
        @JvmSuppressWildcards Map<String, ProductDetails>,
        PremiumInfo,
        String,
        @JvmSuppressWildcards Map<String, ProductDetails?>
) -> PaymentData {
    override fun invoke(
        subscriptionPlans: List<Subscription>,
        registrationFieldDataSparseArray: SparseArray<UserData>,
        loadedSkuDetails: Map<String, ProductDetails>,
        premiumInfo: PremiumInfo,
        thumbnailUrl: String,
        selectedProductVal: Map<String, ProductDetails?>
    ): PaymentData {
        source.thumbnailUrl = thumbnailUrl
        // The response is updated first because PaymentData computes its payment items from it
        // inside its constructor.
        issuesResponse.updateSkuDetails(loadedSkuDetails)

        return PaymentData(
            subscriptionPlans,
            registrationFieldDataSparseArray,
            issuesResponse,
            premiumInfo,
            selectedProductVal.values.firstOrNull()
        )
    }
}
