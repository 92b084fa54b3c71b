/*
 * Combines an auth callback, a supplier of the current limit flag as an Int, and a factory for
 * fixed-size thread pools. The callback methods only cast their argument. A failure that is not an
 * AuthenticationException, or a success payload that is not a Void, therefore throws
 * ClassCastException.
 */
package app.ads2

import com.auth0.android.callback.Callback
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationException
import flags.LimitFlags
import app.remote.Flags
import app.remote.ValueSupplier
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class ExecutorCallback : Callback<Any?, Auth0Exception>, ValueSupplier {

  override fun onFailure(error: Auth0Exception) {
    error as AuthenticationException
  }

  open fun newBoundedExecutor(
    maxConcurrent: Int,
    threadFactory: ThreadFactory,
  ): ExecutorService {
    // Core and maximum sizes are equal and the LinkedBlockingQueue is unbounded, so tasks beyond
    // maxConcurrent wait in the queue instead of starting extra threads or being rejected.
    val executor = ThreadPoolExecutor(
      /* corePoolSize= */ maxConcurrent,
      /* maximumPoolSize= */ maxConcurrent,
      /* keepAliveTime= */ 60L,
      TimeUnit.SECONDS,
      LinkedBlockingQueue<Runnable>(),
      threadFactory,
    )
    // Because core threads may time out, an idle pool drops to zero threads after 60 seconds.
    executor.allowCoreThreadTimeOut(true)
    // The wrapper exposes only ExecutorService methods, so callers cannot cast back to
    // ThreadPoolExecutor to resize the pool.
    return Executors.unconfigurableExecutorService(executor)
  }

  override fun get(): Any? {
    // Loads the shared flag context before the flag is read.
    val flagContext = Flags.context
    return LimitFlags.holder.current().limitValue().toInt()
  }

  override fun onSuccess(payload: Any?) {
    payload as Void?
  }

  companion object {
    @JvmField
    val defaults = ExecutorDefaults()

    @JvmField
    val INSTANCE = ExecutorCallback()
  }
}
