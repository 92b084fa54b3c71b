/*
 * Adapts one target object to RxJava's Consumer, BiFunction and Function, with the constructor
 * index choosing what each call does. Most apply branches cast the target to a Kotlin function
 * type and invoke it. accept either hands a category list to a CatalogStore or clears an
 * ItemDownloader's activation request. The caller must pair each target with the matching index,
 * or the casts throw ClassCastException.
 */
package app.catalog

import android.net.Uri
import app.library.ItemDownloader
import app.trial.TrialState
import com.evsanor.pressreader.android.core.catalog.CatalogStore
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class CallbackAdapter(val target: Any, val index: Int) :
    Consumer<Any?>, BiFunction<Any?, Any?, Any?>, Function<Any?, Any?> {

    override fun apply(t1: Any?, t2: Any?): Any {
        return when (index) {
            0 -> (target as Function2<Any?, Any?, String>)(t1, t2)
            1 -> (target as Function2<Any?, Any?, TrialState>)(t1, t2)
            else -> (target as Function2<Any?, Any?, Unit>)(t1, t2)
        }
    }

    override fun accept(value: Any?) {
        when (index) {
            0 -> (target as CatalogStore).update(value as List<Category>)
            else -> (target as ItemDownloader).activationRequest.set(null)
        }
    }

    /**
     * Indexes 0 to 3 behave the same; only an index above 3 reads the input as a Throwable instead
     * of passing it on.
     */
    override fun apply(t: Any?): Any {
        return when (index) {
            0 -> (target as Function1<Any?, Any>)(t)
            1 -> (target as Function1<Any?, Any>)(t)
            2 -> (target as Function1<Any?, Any>)(t)
            3 -> (target as Function1<Any?, Any>)(t)
            else -> {
                // On error, log it and fall back to the URI built so far
                val result = target as Uri.Builder
                Timber.e(t as Throwable)
                result.build()
            }
        }
    }
}
