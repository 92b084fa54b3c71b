package app.catalog2

import app.common.Resource
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

/**
 * Joins the subscription product state with the bundles: a newly loaded product state hands the
 * loaded bundles on to load their catalog entries again. Anything else gives no data, so a
 * bundles update alone starts no load.
 */
object ProductBundlesCombiner : (Any?, Any?) -> Resource<*> {

    private var lastProduct: Any? = null

    override fun invoke(product: Any?, bundles: Any?): Resource<*> {
        val state = product as Resource<*>
        val list = bundles as Resource<List<Bundle>>
        val changed = state !== lastProduct
        lastProduct = state
        return when {
            changed && state is Resource.Success && list is Resource.Success -> list
            state is Resource.Error -> state
            else -> Resource.Loading<List<Bundle>>()
        }
    }
}
