package app.catalog2

import app.common.Resource
import bundles.UserBundleProduct
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

/**
 * Pairs each of the user's bundle products with the bundle of the same id. The pair is only as
 * far as the less advanced side: idle, then loading, then error, then success.
 */
infix fun Resource<List<Bundle>>.zip(products: Resource<List<UserBundleProduct>>): Resource<List<Pair<UserBundleProduct, Bundle>>> {
    val bundles = data.orEmpty().associateBy { it.id }
    val pairs = products.data.orEmpty().mapNotNull { product ->
        bundles[product.bundleProduct.id]?.let { Pair(product, it) }
    }
    return when {
        this is Resource.Idle || products is Resource.Idle -> Resource.Idle()
        this is Resource.Loading || products is Resource.Loading -> Resource.Loading(pairs)
        this is Resource.Error -> Resource.Error(message, recoverable, pairs)
        products is Resource.Error -> Resource.Error(products.message, products.recoverable, pairs)
        else -> Resource.Success(pairs)
    }
}
