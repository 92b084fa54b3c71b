package app.account4

import android.net.Uri
import app.ixdarix.OpenBookHelper
import app.catalog.CatalogEventPublisher
import app.catalog.Category
import app.click.CallableTask
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.catalog.CatalogProvider
import com.evsanor.pressreader.android.core.catalog.CategoryBuilder
import com.evsanor.pressreader.android.core.catalog.CategoryTree
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap

/**
 * Kinds 0 to 4 call the target function and cast its result to the expected type; any other kind
 * fetches categories.
 */
class CatalogFunctionAdapter(private val target: Any?, private val kind: Int) : Function<Any?, Any?> {

    override fun apply(p0: Any?): Any? {
        return when (kind) {
            0 -> {
                // The cast to the expected type throws a ClassCastException if the function
                // returns something else.
                val tmp0 = target as Function1<Any?, Any?>
                tmp0(p0) as ObservableSource<*>
            }
            1 -> {
                val tmp0 = target as Function1<Any?, Any?>
                tmp0(p0) as List<*>
            }
            2 -> {
                val tmp0 = target as Function1<Any?, Any?>
                tmp0(p0) as Uri
            }
            3 -> {
                val tmp0 = target as Function1<Any?, Any?>
                tmp0(p0) as OpenBookHelper.LicenseeWithMessage
            }
            4 -> {
                val tmp0 = target as Function1<Any?, Any?>
                tmp0(p0) as SingleSource<*>
            }
            else -> {
                val catalogProvider = target as CatalogProvider
                val sections = p0 as List<*>
                fetchCategories(catalogProvider, sections)
            }
        }
    }

    private fun fetchCategories(catalogProvider: CatalogProvider, sections: List<*>): Single<*> {
        // When catalog flags are disabled, categories start as an empty list instead of loading
        // the tree.
        val categories = if (AppContainer.current().appConfiguration.catalogFlags.isEnabled) {
            val tree = CategoryTree(catalogProvider)
            SingleMap(
                SingleFromCallable(CallableTask(tree, 1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation()),
                CategoryBuilder(
                    sectionMap = HashMap(),
                    categoryMap = HashMap(),
                    tree = tree,
                    categories = LinkedList(),
                    parent = Category(
                        "custom_category_parent",
                        "custom_category_parent"
                    ),
                    categoryCounter = HashMap()
                )
            )
        } else {
            Single.just(Collections.emptyList<Any>())
        }
        // Events are published after categories are resolved, whichever branch produced them.
        return SingleMap(categories, CatalogEventPublisher(catalogProvider, sections))
    }
}
