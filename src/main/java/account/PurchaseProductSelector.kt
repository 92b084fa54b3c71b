/*
 * Wraps the first product with a non-zero price in Success. An empty list gives Empty, and a list
 * whose prices are all zero gives Unpriced.
 */
package account

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct
import kr.Single
import purchase.PurchaseProductState

object PurchaseProductSelector : (List<BookPurchaseProduct>) -> Single<PurchaseProductState> {
    override fun invoke(products: List<BookPurchaseProduct>): Single<PurchaseProductState> =
            Single.r(products.firstOrNull { it.price != 0F }?.let {
                PurchaseProductState.Success(it)
            } ?: if (products.isEmpty()) {
                PurchaseProductState.Empty
            } else {
                PurchaseProductState.Unpriced
            })
}
