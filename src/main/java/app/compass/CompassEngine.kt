/*
 * Each trackPage call launches one polling coroutine for the page. The two synchronized methods
 * guard the single pageJob slot, and each call cancels the previous loop before replacing or
 * clearing it. Each loop tick calls ping, which stamps the time locally and may then post JSON
 * synchronously on an IO thread.
 */
package app.compass

import app.compass.config.Environment
import app.compass.model.UserState
import app.session.SessionManager
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * Tracks the time spent on the page being read: while a page is tracked, a ping is made every
 * [Environment.pingIntervalMs]. Each ping records its time in the tracking storage and, when the
 * environment names an endpoint, posts the page, session and reader to it.
 */
class CompassEngine(
    private val sessionManager: SessionManager,
    private val userState: UserState,
    private val environment: Environment
) {

    /**
     * The SupervisorJob keeps a failing page loop from cancelling the scope, so later trackPage
     * calls can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * This is created on the first ping that has an endpoint, so purely local tracking never
     * builds a client.
     */
    private val httpClient by lazy { OkHttpClient() }
    private var pageJob: Job? = null

    /** Starts tracking [url]; the page tracked before stops. */
    @Synchronized
    fun trackPage(url: String) {
        pageJob?.cancel()
        // startedAt is fixed here, so timeOnPage keeps growing across pings. For example, with a
        // 15000 ms interval the third ping reports about 45000.
        val startedAt = System.currentTimeMillis()
        pageJob = scope.launch {
            var count = 0
            while (isActive) {
                // Waiting before the first ping means nothing fires at the start. Cancelling the
                // loop interrupts this delay and ends it.
                delay(environment.pingIntervalMs)
                ping(url, startedAt, ++count)
            }
        }
    }

    @Synchronized
    fun stopPageTracking() {
        pageJob?.cancel()
        pageJob = null
    }

    private fun ping(url: String, startedAt: Long, count: Int) {
        val now = System.currentTimeMillis()
        sessionManager.storage.preferences().edit().putLong(KEY_LAST_PING, now).apply()
        // With an empty endpoint, only the timestamp is kept.
        if (environment.endpoint.isEmpty()) {
            return
        }
        val body = JsonObject().apply {
            addProperty("accountId", sessionManager.userId)
            addProperty("sessionId", sessionManager.session?.id)
            addProperty("url", url)
            addProperty("userId", userState.userId)
            addProperty("userType", userState.userType?.code)
            addProperty("timeOnPage", now - startedAt)
            addProperty("pageTechnology", sessionManager.pageTechnology)
            addProperty("ping", count)
        }
        val request = Request.Builder()
            .url(environment.endpoint)
            .post(body.toString().toRequestBody(JSON))
            .build()
        try {
            // This blocks the IO thread until the answer arrives. Closing releases the response,
            // and a failure is only logged, so the loop carries on to the next ping.
            httpClient.newCall(request).execute().close()
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    private companion object {
        const val KEY_LAST_PING = "lastPingTimeStamp_key"
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
