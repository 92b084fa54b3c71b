/*
 * Maps any error to a holder of null, discarding the throwable entirely.
 */
package app.publications.hub

import app.common.NullableHolder
import io.reactivex.functions.Function

object ErrorToEmptyMapper : Function<Throwable, NullableHolder<Any>> {
    override fun apply(it: Throwable): NullableHolder<Any> = NullableHolder.of(null)
}
