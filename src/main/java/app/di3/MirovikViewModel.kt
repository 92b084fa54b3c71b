package app.di3

import androidx.lifecycle.ViewModel
import app.providers.SubscriptionCache
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.registration.Subscription
import com.google.gson.JsonElement
import io.reactivex.Single

/**
 * The subscription plans a service offers; the plans found for a promo code are kept per service
 * in the subscription cache.
 */
class MirovikViewModel(private val subscriptionCache: SubscriptionCache) : ViewModel() {

    /**
     * The plans offered with the promo code (all plans without one); the request is made once per
     * service and shared until the service is evicted from the cache.
     */
    fun checkPromoCode(service: Service, promoCode: String?): Single<List<Subscription>> {
        return subscriptionCache.subscriptionsByService.getOrPut(service.id) {
            val request = RestRequest(service, "v1/subscriptions")
            if (!promoCode.isNullOrEmpty()) {
                request.addQueryParam("promoCode", promoCode)
            }
            request.get().map { json -> parse(json) }.cache()
        }
    }

    private fun parse(json: JsonElement): List<Subscription> {
        val array = when {
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.has("items") && json.asJsonObject["items"].isJsonArray ->
                json.asJsonObject.getAsJsonArray("items")
            else -> return emptyList()
        }
        return array.filter { it.isJsonObject }.map { Subscription(it.asJsonObject) }
    }
}
