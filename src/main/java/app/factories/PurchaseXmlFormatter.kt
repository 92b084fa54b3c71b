package app.factories

import com.android.billingclient.api.PurchaseHistoryRecord

object PurchaseXmlFormatter : (PurchaseHistoryRecord) -> String
{
	override fun invoke(purchase: PurchaseHistoryRecord): String
	{
		// Takes the first product id; a record with no products throws here.
		val productId = purchase.a()[0]
		// Reads "token" and falls back to "purchaseToken" when that key is absent.
		val token = purchase.c.optString("token", purchase.c.optString("purchaseToken"))
		val purchaseTime = purchase.c.optLong("purchaseTime")
		// Values are inserted without XML escaping.
		return "<purchase><product-id>$productId</product-id><token>$token</token><purchase-time>$purchaseTime</purchase-time></purchase>"
	}
}
