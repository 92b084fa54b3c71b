/*
 * Turns a purchase history record into a purchase XML element holding its first product id, token
 * and purchase time.
 */
package app.factories

import com.android.billingclient.api.PurchaseHistoryRecord

object PurchaseXmlFormatter : (PurchaseHistoryRecord) -> String
{
	override fun invoke(purchase: PurchaseHistoryRecord): String
	{
		val productId = purchase.products[0]
		val token = purchase.purchaseToken
		val purchaseTime = purchase.purchaseTime
		return "<purchase><product-id>$productId</product-id><token>$token</token><purchase-time>$purchaseTime</purchase-time></purchase>"
	}
}
