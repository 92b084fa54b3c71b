/*
 * Maps any error to an empty bundle list, for use with onErrorReturn.
 */
package app.catalog2

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.functions.Function

object ErrorToEmptyMapper : Function<Throwable, List<Bundle>> {
    override fun apply(t: Throwable) = emptyList<Bundle>()
}
