/*
 * Holds one bundle a user owns: the product, its status, an optional renew date and a mutable list
 * of its publications.
 */
package bundles

import app.catalog.ProductStatus
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import java.util.ArrayList
import java.util.Date

data class UserBundleProduct(
    var userProductId: Int,
    var bundleProduct: BundleProduct,
    var status: ProductStatus,
    var renewDate: Date? = null,
    val bundleItems: MutableList<Publication> = ArrayList()
)
