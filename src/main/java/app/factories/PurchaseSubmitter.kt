/*
 * Wraps purchase data in XML and sends it through the account manager as a process-inapp-purchases
 * request, returning a Single with the response; submitGooglePurchase builds one purchase element
 * and hands it to submitInAppPurchases.
 */
package app.factories

import app.network.AccountManager
import app.network.requests.CacheRequest
import app.network.requests.PurchaseResponse
import io.reactivex.Single
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.Service

class PurchaseSubmitter(val requestHelper: AccountManager)
{
	fun submitInAppPurchases(service: Service, purchasesXml: String): Single<PurchaseResponse>
	{
		// The given XML is placed inside a purchases element, so several purchase elements can go
		// in one request.
		val request = CacheRequest(service.url,"process-inapp-purchases", " <purchases>$purchasesXml</purchases>")
		return AccountManager.execute(requestHelper, request)
	}

	fun submitGooglePurchase(service: Service, googlePurchase: Purchase): Single<PurchaseResponse>
	{
		// A purchase with no products gets an empty product-id element instead of failing.
		val productIdSection = if (googlePurchase.products.isNotEmpty()) googlePurchase.products.first() else ""
		val xml = "<purchase><product-id>${productIdSection}</product-id><token>${googlePurchase.purchaseToken}</token><purchase-time>${googlePurchase.purchaseTime}</purchase-time></purchase>"
		return submitInAppPurchases(service, xml)
	}
}
