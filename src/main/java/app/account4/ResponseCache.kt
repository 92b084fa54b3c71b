package app.account4

import io.reactivex.Single
import io.reactivex.SingleTransformer
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the first answer of a request by key for the rest of the process, so later requests with
 * the same key get it without asking the server again.
 */
object ResponseCache {
    private val answers = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun <T : Any> transformer(key: String): SingleTransformer<T, T> = SingleTransformer { upstream ->
        Single.defer {
            @Suppress("UNCHECKED_CAST")
            val known = answers[key] as T?
            if (known != null) Single.just(known) else upstream.doOnSuccess { answers[key] = it }
        }
    }

    /** Forgets every kept answer, e.g. after the app switched to another server. */
    @JvmStatic
    fun reset() {
        answers.clear()
    }
}
