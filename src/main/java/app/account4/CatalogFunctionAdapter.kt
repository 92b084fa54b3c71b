/*
 * Adapts a stored target into a one-argument function whose behaviour is picked by a kind number
 * fixed at construction. Kinds 0 to 4 treat the target as a Kotlin one-argument function, call it
 * with the input and cast the result to the type that kind expects, so a mismatched kind fails at
 * the cast with ClassCastException. Any other kind treats the target as a catalog provider and the
 * input as a section list, and builds the category result from them.
 */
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
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList

class CatalogFunctionAdapter(private val target: Any?, private val kind: Int) : nr.i_2<Any?, Any?> {

    override fun apply(p0: Any?): Any? {
        return when (kind) {
            0 -> {
                val tmp0 = target as Function1<Any?, Any?>
                tmp0(p0) as kr.r_2<*>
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
                tmp0(p0) as OpenBookHelper.LicenseWithMessage
            }
            4 -> {
                val tmp0 = target as Function1<Any?, Any?>
                tmp0(p0) as kr.y_2<*>
            }
            else -> {
                val catalogProvider = target as CatalogProvider
                val sections = p0 as List<*>
                fetchCategories(catalogProvider, sections)
            }
        }
    }

    private fun fetchCategories(catalogProvider: CatalogProvider, sections: List<*>): kr.u_2<*> {
        // With catalog flags off, no tree is built and an empty category list stands in for the
        // category step.
        val categories = if (AppContainer.current().appConfiguration.catalogFlags.isEnabled) {
            // The same tree goes to both the task and the builder, and fresh maps and an empty
            // list are made on every call, so no category state carries over between calls.
            val tree = CategoryTree(catalogProvider)
            xr.s(
                xr.p_2(CallableTask(tree, 1))
                    .C(gs.a_2.c)
                    .t(gs.a_2.b),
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
            kr.u_2.r(Collections.emptyList<Any>())
        }
        // Both branches above end in this same step, together with a publisher built from the
        // provider and the sections.
        return xr.s(categories, CatalogEventPublisher(catalogProvider, sections))
    }
}
