/*
 * Function whose index 0 zips the incoming category list with CatalogStore.buildCategories and
 * joins them through CatalogCombiner(target, 1). It returns that Single itself, not its value.
 * Other indexes act as an error fallback.
 */
package app.catalog

import android.net.Uri
import app.common.CatalogCombiner
import com.evsanor.pressreader.android.core.catalog.CatalogStore

class CategoryMapper(val target: Any, val index: Int) :
    io.reactivex.functions.Function<Any?, Any?> {

    override fun apply(t: Any?): Any {
        return when (index) {
            0 -> {
                val list = t as List<Category>
                io.reactivex.Single.zip(io.reactivex.Single.just(list), (target as CatalogStore).buildCategories(list),
                    CatalogCombiner(target, 1))
            }
            else -> {
                // On error, log it and fall back to the URI built so far
                val result = target as Uri.Builder
                timber.log.Timber.e(t as Throwable)
                result.build()
            }
        }
    }
}
