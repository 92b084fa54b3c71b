/*
 * Extensions that map successful values in a flow of Result values, and send to a channel from
 * code that cannot suspend.
 */
package app.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

inline fun <T, R> Flow<Result<T>>.mapResult(
    crossinline transform: suspend (value: T) -> R
): Flow<Result<R>> {
    return map { result ->
        result.map { transform(it) }
    }
}

fun <T> Channel<T>.send(coroutineScope: CoroutineScope, value: T) {
    // Returns at once, and the send waits inside the new coroutine.
    coroutineScope.launch(coroutineScope.coroutineContext) {
        send(value)
    }
}
