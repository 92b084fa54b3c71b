/*
 * Runs the topics call of an AdsManager on a background coroutine and hands back a Guava
 * ListenableFuture at once. Impl settles a CompletableFuture that also implements
 * ListenableFuture, either with the response or with the thrown exception. Listeners registered
 * through addListener run on their executors once the future settles.
 */
package compat

import android.adservices.topics.GetTopicsResponse
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sdk.AdsManager
import sdk.AdsRequest
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/**
 * The topics call of an [AdsManager] as a future, for callers outside coroutines.
 */
abstract class AdsManagerFutures {

    abstract fun getResult(request: AdsRequest): ListenableFuture<GetTopicsResponse>

    class Impl(private val manager: AdsManager) : AdsManagerFutures() {

        override fun getResult(request: AdsRequest): ListenableFuture<GetTopicsResponse> {
            val future = ResultFuture()
            // The new scope has no job tied to any lifecycle, so cancelling the returned future
            // does not stop the launched call.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    future.complete(manager.getTopics(request))
                } catch (e: Exception) {
                    // An Exception from getTopics fails the future, so callers see it through get
                    // or their listener.
                    future.completeExceptionally(e)
                }
            }
            return future
        }
    }

    // Runs each listener on its executor once the result is in.
    private class ResultFuture : CompletableFuture<GetTopicsResponse>(), ListenableFuture<GetTopicsResponse> {
        override fun addListener(listener: Runnable, executor: Executor) {
            // whenComplete fires on success and on failure alike, and fires at once if the future
            // is already done, so a listener added late still runs.
            whenComplete { _, _ -> executor.execute(listener) }
        }
    }
}
