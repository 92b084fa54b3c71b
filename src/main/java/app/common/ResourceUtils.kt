/*
 * Provides null-tolerant checks on Resource states and ways to merge several resources into one,
 * exposed to Java as ResourceUtils. The checks treat a null resource as idle. The merge helpers
 * carry every input's data along, whatever the combined state.
 */
@file:JvmName("ResourceUtils")

package app.common

import app.util.Quadruple

fun isSuccess(res: Resource<*>?) = res is Resource.Success
fun isLoading(res: Resource<*>?) = res is Resource.Loading
fun isError(res: Resource<*>?) = res is Resource.Error
fun isIdle(res: Resource<*>?) = res is Resource.Idle || res == null
/**
 * With Resource's four states, terminal means Error or Idle; null is not terminal even though
 * isIdle(null) is true.
 */
fun isTerminal(res: Resource<*>?) = res != null && (!isLoading(res) && !isSuccess(res))

fun <T> toLoading(res: Resource<T>?) = res?.toLoading() ?: Resource.Loading()

fun hasData(res: Resource<*>?) = res?.data != null

/**
 * True for Success or Error even when their data is null; hasData tests the data itself.
 */
fun hasValue(res: Resource<*>?) = res != null && (isSuccess(res) || isError(res))

fun <T> dataOrNull(res: Resource<T>?) = res?.data

fun <D, T> Resource<T>.isCombinedRecoverable(res2: Resource<D>) = when {
    this is Resource.Error -> recoverable
    res2 is Resource.Error -> res2.recoverable
    else -> false
}

/**
 * When both are errors, the receiver's message wins, as with recoverable above.
 */
fun <D, T> Resource<T>.combinedMessage(res2: Resource<D>) = when {
    this is Resource.Error -> message
    res2 is Resource.Error -> res2.message
    else -> ""
}

/**
 * Idle outranks Loading, which outranks Error: a Loading and an Error zip to Loading carrying both
 * data values, and only two non-idle, non-loading, non-error inputs give Success.
 */
fun <T, D> Resource<T>.zip(res2: Resource<D>): Resource<Pair<T?, D?>> = when {
    this is Resource.Idle || res2 is Resource.Idle -> Resource.Idle()
    isLoading(this) || isLoading(res2) -> Resource.Loading(this.pair(res2))
    isError(this) || isError(res2) -> Resource.Error(
        message = this.combinedMessage(res2),
        recoverable = this.isCombinedRecoverable(res2),
        errorData = this.pair(res2)
    )
    else -> Resource.Success(this.pair(res2))
}

fun <D, T> Resource<T>.pair(res2: Resource<D>): Pair<T?, D?> = Pair(this.data, res2.data)

fun <D, T, P, A> Resource<T>.quad(
    res2: Resource<D>,
    res3: Resource<P>,
    res4: Resource<A>
) = Quadruple(this.data, res2.data, res3.data, res4.data)
