package app.network

import app.account4.ServerRequest
import app.di4.AppContainer
import app.network.requests.CacheRequest
import app.network.requests.PurchaseResponse
import app.providers.ResponseCache
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Sends the account's XML commands (purchases and the like) to the service's server and keeps the
 * answers for a few minutes, so the same command with the same content is not sent twice in a row.
 */
class AccountManager(private val responseCache: ResponseCache) {

    /** Sends the request on subscription; an error answer ends the Single with ResponseException. */
    fun execute(request: CacheRequest): Single<PurchaseResponse> = Single.fromCallable {
        val key = responseCache.cacheKey(request)
        val cached = synchronized(responseCache) { responseCache.cache.get(key) }
        if (cached != null && cached.expires > System.currentTimeMillis()) {
            cached.response
        } else {
            // The request names its service by the service's address; the command goes to that
            // service's server with the service's authentication.
            val service = AppContainer.current().serviceManager.services.values.firstOrNull { it.url == request.endpoint }
            val serverRequest = ServerRequest(request.method, true)
            serverRequest.extraXml = request.params
            serverRequest.sendRequestDefault(service, null)
            val response = PurchaseResponse(serverRequest.errorCode, serverRequest.errorMessage, serverRequest.response)
            synchronized(responseCache) {
                responseCache.cache.put(key, ResponseCache.CacheEntry(response, System.currentTimeMillis() + CACHE_TIME_MS))
            }
            response
        }
    }

    companion object {
        private val CACHE_TIME_MS = TimeUnit.MINUTES.toMillis(5)

        @JvmStatic
        fun execute(helper: AccountManager, request: CacheRequest): Single<PurchaseResponse> = helper.execute(request)
    }
}
