/*
 * Already done and never cancelled, so any listener runs at once on its executor, and every get
 * throws an ExecutionException wrapping cause without waiting.
 */
package app.ads2

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * A future that has already failed with [cause].
 */
class FailedResult(private val cause: Throwable) : ListenableFuture<Any?> {

    override fun addListener(listener: Runnable, executor: Executor) {
        executor.execute(listener)
    }

    /**
     * Cancelling reports failure because the future is already complete.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = false

    override fun isCancelled(): Boolean = false

    override fun isDone(): Boolean = true

    override fun get(): Any? = throw ExecutionException(cause)

    override fun get(timeout: Long, unit: TimeUnit): Any? = throw ExecutionException(cause)
}
