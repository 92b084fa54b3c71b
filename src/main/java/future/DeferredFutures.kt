/*
 * Supplies the current config flag and holds helpers for bridging a Deferred to a future and for
 * ASCII lowercasing. asListenableFuture links a new completer and future to each other. It then
 * registers a completion handler that copies cancellation, failure or the completed value into the
 * future. toLowerCaseAscii copies the string only when it finds an ASCII upper-case letter.
 */
package future

import ads.Registry
import async.PendingResult
import concurrent.Completer
import concurrent.CompleterFuture
import concurrent.FutureState
import flags.ConfigFlags
import inject.ProviderBinding
import jobs.Deferred
import jobs.DeferredImpl
import app.remote.Flags
import app.remote.ValueSupplier
import java.util.concurrent.CancellationException

class DeferredFutures : ProviderBinding, ValueSupplier {

  override fun get(): Any? {
    // Loads the shared flag context before the flag is read.
    val flagContext = Flags.context
    return ConfigFlags.holder.current().configValue()
  }

  companion object {
    @JvmField
    var caching = 2

    @JvmField
    val registry = Registry()

    @JvmField
    val INSTANCE = DeferredFutures()

    /** Converts a [Deferred] to a [PendingResult] */
    @JvmStatic
    fun <T> Deferred<T>.asListenableFuture(): PendingResult<T> {
      val completer = Completer<T>()
      val future = CompleterFuture(completer)
      // The completion handler reaches the future only through completer.future, so this link must
      // exist before registration.
      completer.future = future
      completer.tag = FutureResolver::class.java

      try {
        // Completes the future with the outcome of this deferred once it finishes.
        (this as DeferredImpl).invokeOnCompletion { error ->
          if (error != null) {
            if (error is CancellationException) {
              completer.settled = true
              val target = completer.future
              // Cancellation is mirrored by cancelling with interruption rather than storing an
              // exception, and markCompleted runs only if that call changed the future's state.
              if (target != null && target.delegate.cancel(true)) {
                completer.markCompleted()
              }
            } else {
              completer.settled = true
              val target = completer.future
              if (target != null && target.setException(error)) {
                completer.markCompleted()
              }
            }
          } else {
            val value = getCompleted()
            completer.settled = true
            val target = completer.future
            var set = false
            if (target != null) {
              val state = target.delegate
              // A null result is stored as FutureState.NULL_VALUE because null in the state slot
              // means the value is not yet set, which the compare-and-set below relies on.
              val newValue = value ?: FutureState.NULL_VALUE
              // The swap from null fails if the future already holds an outcome, for example after
              // a caller cancelled it, and that earlier outcome is kept.
              if (FutureState.ATOMIC.compareAndSetValue(state, null, newValue)) {
                FutureState.complete(state)
                set = true
              }
            }
            if (set) {
              completer.markCompleted()
            }
          }
        }
        completer.tag = "Deferred.asListenableFuture"
      } catch (t: Exception) {
        // A receiver that is not a DeferredImpl throws ClassCastException at the cast, which fails
        // the returned future instead of propagating.
        future.setException(t)
      }

      return future
    }

    @JvmStatic
    fun String.toLowerCaseAscii(): String {
      val length = this.length
      for (idx in 0 until length) {
        val char1 = this[idx]
        if (char1 in 'A'..'Z') {
          // From the first upper-case letter on, flip the case bit of every ASCII upper-case letter.
          val chars = toCharArray()
          for (idx2 in idx until length) {
            val char2 = chars[idx2]
            if (char2 in 'A'..'Z') {
              // XOR 0x20 flips bit 5, turning 'Q' (0x51) into 'q' (0x71).
              chars[idx2] = (char2.code xor 0x20).toChar()
            }
          }
          return String(chars)
        }
      }
      // With no upper-case ASCII letters, the same instance is returned and no copy is made.
      return this
    }
  }
}
