package app.filter

import app.common.Newspaper
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Turns a refresh signal into the library load the loader starts.
 */
class RefreshFunction(private val loader: (Unit) -> Any?) : Function<Unit, SingleSource<List<Newspaper>>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(signal: Unit): SingleSource<List<Newspaper>> = loader(signal) as SingleSource<List<Newspaper>>
}
