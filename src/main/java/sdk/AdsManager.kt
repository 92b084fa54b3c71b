/*
 * Turns the callback-based TopicsManager.getTopics into a suspend call. A subclass first converts
 * the AdsRequest into the platform request. The coroutine then waits until the outcome receiver
 * resumes it with the response or the error.
 */
package sdk

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.OutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Asks the platform's topics service for the topics of the calling app. The subclasses differ
 * in which request fields the installed extension version knows.
 */
abstract class AdsManager(context: Context) {

    /**
     * The !! makes construction throw when the system returns no TopicsManager.
     */
    private val topicsManager: TopicsManager = context.getSystemService(TopicsManager::class.java)!!

    protected abstract fun toPlatformRequest(request: AdsRequest): GetTopicsRequest

    suspend fun getTopics(request: AdsRequest): GetTopicsResponse {
        val platformRequest = toPlatformRequest(request)
        // Runnable::run as executor runs the callback on whichever thread the service calls it
        // from.
        return suspendCancellableCoroutine { continuation ->
            topicsManager.getTopics(
                platformRequest,
                Runnable::run,
                object : OutcomeReceiver<GetTopicsResponse, Exception> {
                    override fun onResult(result: GetTopicsResponse) {
                        continuation.resume(result)
                    }

                    override fun onError(error: Exception) {
                        continuation.resumeWithException(error)
                    }
                },
            )
        }
    }
}
