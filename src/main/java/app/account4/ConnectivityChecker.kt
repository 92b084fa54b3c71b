package app.account4

import app.common.NetworkUtils
import app.factory2.AppConfiguration
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import kotlin.math.max
import timber.log.Timber

class ConnectivityChecker(appConfiguration: AppConfiguration) {

    val pingEnabled: Boolean = appConfiguration.features.pingEnabled

    fun isReachable(service: Service?, timeoutMs: Int): Boolean {
        // No connectivity change means no check is made and the result is false.
        if (!NetworkUtils.isConnected()) return false
        val cpa = service?.isCpa == true
        // CPA services get at least 1000 ms on the first try, e.g. 300 becomes 1000.
        val safeTimeout = if (cpa) max(timeoutMs, 1000) else timeoutMs
        val fallbackTimeout = if (cpa) 5000 else 30000
        // With ping disabled this returns true without pinging; otherwise a second, longer try
        // follows a failed first one.
        return !pingEnabled || ping(service, safeTimeout) || ping(service, fallbackTimeout)
    }

    fun ping(service: Service?, timeoutMs: Int): Boolean {
        val request = ServerRequest("ping", false)
        request.sendServiceInfo = false
        request.sendClientInfo = false
        // Only exceptions other than a ResponseException count as unreachable.
        return try {
            request.sendRequest(service, null, timeoutMs, timeoutMs)
            true
        } catch (e: ResponseException) {
            // An error response still means the server was reached.
            Timber.e(e)
            true
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }
}
