package app.di3

import android.util.SparseArray
import androidx.lifecycle.ViewModel
import app.account.AccountProfileParser
import app.account.PurchaseStateParser
import app.account.RegistrationConfigParser
import app.factories.PurchaseSyncHolder
import app.network.requests.CacheRequest
import app.providers.ResponseCache
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

/**
 * The account data of a service's user, as the account-status element of the server's XML
 * answer gives it.
 */
class CatalogViewModel(
    private val api: PurchaseSyncHolder,
    private val responseCache: ResponseCache,
    private val profileParser: AccountProfileParser,
    private val registrationParser: RegistrationConfigParser,
    private val purchaseStateParser: PurchaseStateParser
) : ViewModel() {

    /**
     * Extra XML sent with the account request.
     */
    var options: String? = null

    /**
     * Loads the account's attributes, indexed like [ACCOUNT_ATTRIBUTES] (an attribute the answer
     * lacks is left out). With refresh a cached answer is dropped first; withProfile also asks for
     * the profile part.
     */
    fun load(service: Service, refresh: Boolean, withProfile: Boolean, options: String?): Single<SparseArray<String>> {
        val request = CacheRequest(service.url, if (withProfile) COMMAND_PROFILE else COMMAND_ACCOUNT, options)
        if (refresh) {
            synchronized(responseCache) { responseCache.cache.remove(responseCache.cacheKey(request)) }
        }
        return api.requestHelper.execute(request).map { response ->
            val values = SparseArray<String>()
            val status = response.response?.getChild("account-status")
            if (status != null) {
                ACCOUNT_ATTRIBUTES.forEachIndexed { index, name ->
                    status.getAttribute(name)?.let { values.put(index, it) }
                }
            }
            values
        }
    }

    companion object {
        const val COMMAND_ACCOUNT = "get-account-status"
        const val COMMAND_PROFILE = "get-account-profile"
        val ACCOUNT_ATTRIBUTES = listOf("first-name", "last-name", "user-name", "logon-name", "profile-photo-url")
    }
}
